package app.account;

import q9.d_2;

public final class ErrorLogCallback implements d_2 {
    public static final ErrorLogCallback INSTANCE = new ErrorLogCallback();

    @Override
    public void a(Object value) {
        logError((Throwable) value);
    }

    /**
     * Errors are only printed to standard output; nothing is rethrown or shown to the user.
     */
    public final void logError(Throwable e) {
        System.out.println(e);
    }
}
