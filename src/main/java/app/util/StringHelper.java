package app.util;

import androidx.lifecycle.ViewModel;

import core.AppContext;

public final class StringHelper {
    public static final StringHelper INSTANCE = new StringHelper();

    /**
     * A string resource for a view model, read through the application.
     */
    public String getString(ViewModel viewModel, int resId) {
        return AppContext.get().getString(resId);
    }
}
