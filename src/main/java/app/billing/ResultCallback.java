/*
 * Forwards every activity result, untyped and unchanged, to a Kotlin function, and drops it when
 * that function is null.
 */
package app.billing;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements ActivityResultCallback {

    public final Function1 callback;

    public ResultCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(Object result) {
        Function1 cb = this.callback;
        if (cb != null) {
            cb.invoke(result);
        }
    }
}
