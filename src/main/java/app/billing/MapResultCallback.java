package app.billing;

import java.util.Map;

/**
 * Passes a Map activity result to the callback. When the callback is null, the result is dropped.
 */
public final class MapResultCallback implements c.b_2 {

    public final ta.l_2 callback;

    public MapResultCallback(ta.l_2 callback) {
        this.callback = callback;
    }

    public final void dispatchResult(Map result) {
        ua.m_2.f(result, "it");
        ta.l_2 cb = this.callback;
        if (cb != null) {
            cb.invoke(result);
        }
    }

    @Override
    public void onActivityResult(Object mapObj) {
        // A result that is not a Map throws ClassCastException.
        dispatchResult((Map) mapObj);
    }
}
