package app.billing;

public final class ResultCallback implements c.b_2 {

    public final ta.l_2 callback;

    public ResultCallback(ta.l_2 callback) {
        this.callback = callback;
    }

    /**
     * Forwards the result unchanged. Nothing happens when no callback was given.
     */
    @Override
    public final void onActivityResult(Object result) {
        ta.l_2 cb = this.callback;
        if (cb != null) {
            cb.invoke(result);
        }
    }
}
