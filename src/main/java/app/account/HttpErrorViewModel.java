/*
 * Base view model that listens on the app-wide HTTP error bus. Each posted code clears the loading
 * flag, and either of the two token error codes also calls onTokenError, which subclasses
 * override.
 */
package app.account;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.base.BaseViewModel;
import core.AppLogger;

public abstract class HttpErrorViewModel extends BaseViewModel {

    public void onTokenError() {
        AppLogger.INSTANCE.log("token error!");
    }

    public final void observeHttpErrors(LifecycleOwner owner) {
        // Must be called with an owner before any error is handled; the observation follows that
        // owner's lifecycle.
        LiveEventBus.get("event_http_error", String.class).observe(owner, value -> onHttpError(this, value));
    }

    private static final void onHttpError(HttpErrorViewModel viewModel, String it) {
        viewModel.getLoading().setValue(false);
        // 9998 and 9997 are the token error codes.
        if ("9998".equals(it) || "9997".equals(it)) {
            viewModel.onTokenError();
        }
    }
}
