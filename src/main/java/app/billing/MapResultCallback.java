/*
 * Adapts a Kotlin function to an activity result callback whose result maps strings to booleans;
 * with a null function each result is dropped.
 */
package app.billing;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class MapResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

    public final Function1<Map<String, Boolean>, kotlin.Unit> callback;

    public MapResultCallback(Function1<Map<String, Boolean>, kotlin.Unit> callback) {
        this.callback = callback;
    }

    public final void dispatchResult(Map result) {
        // A null map throws Kotlin's null-parameter exception before the function runs.
        Intrinsics.checkNotNullParameter(result, "it");
        Function1 cb = this.callback;
        if (cb != null) {
            cb.invoke(result);
        }
    }

    @Override
    public void onActivityResult(Map<String, Boolean> map) {
        dispatchResult(map);
    }
}
