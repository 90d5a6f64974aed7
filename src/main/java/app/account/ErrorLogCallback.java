/*
 * RxJava error consumer kept as one shared instance; each value it receives is cast to Throwable
 * and printed to standard output.
 */
package app.account;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogCallback implements Consumer {
    public static final ErrorLogCallback INSTANCE = new ErrorLogCallback();

    @Override
    public void accept(Object value) {
        logError((Throwable) value);
    }

    public final void logError(Throwable e) {
        System.out.println(e);
    }
}
