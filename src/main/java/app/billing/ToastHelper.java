/*
 * Shows long toasts on the application context, either directly with a message or from a string
 * resource posted to the main thread.
 */
package app.billing;

import com.torrino.dubbingai.DubbingAIApplication;
import core.AppContext;

public final class ToastHelper {
    public static final app.billing.ToastHelper INSTANCE = new app.billing.ToastHelper();
    public static void showToastRes(int resId) {
        java.lang.String string = DubbingAIApplication.Companion.getInstance().getString(resId);
        // The resource is resolved on the calling thread; only the toast itself is posted.
        INSTANCE.postToast(string);
    }
    public static final void showToast(java.lang.String msg) {
        // There is no thread switch here, so callers off the main thread go through postToast.
        android.widget.Toast.makeText(AppContext.INSTANCE.getApplication(), msg, android.widget.Toast.LENGTH_LONG).show();
    }
    public final void postToast(java.lang.String msg) {
        // msg is captured by the lambda, so the toast may show after this call returns.
        AppContext.INSTANCE.getApplication().runOnMainThread(() -> showToast(msg));
    }
}
