/*
 * Keeps one shared instance reached through get(); inject hands each BaseActivity a new
 * BaseLifecycle through BaseActivityInjector.
 */
package di;

import com.torrino.dubbingai.base.lifecycle.BaseLifecycle;

import ui.BaseActivity;
import ui.BaseActivityInjector;

/**
 * Injects what every BaseActivity needs before its onCreate goes on.
 */
public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents get() {
        return INSTANCE;
    }

    /**
     * Returns the same instance so that calls chain as get().activityInjector().inject(activity).
     */
    public AppComponents activityInjector() {
        return this;
    }

    public void inject(BaseActivity activity) {
        BaseActivityInjector.injectBaseLifecycle(activity, new BaseLifecycle());
    }
}
