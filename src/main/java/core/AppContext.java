/*
 * Keeps one static BaseApplication reference that attach sets and every getter returns, so all
 * getters return null until attach runs.
 */
package core;

import q3.BaseApplication;

import y3.ThemeMode;

/**
 * The application context, reachable from anywhere once the application is constructed.
 */
public final class AppContext {
    public static final AppContext INSTANCE = new AppContext();
    /**
     * Companion is the same object as INSTANCE.
     */
    public static final AppContext Companion = INSTANCE;
    private static BaseApplication application;

    private AppContext() {
    }

    public static void attach(BaseApplication app) {
        application = app;
    }

    /**
     * The static form of getContext; both return the same stored application.
     */
    public static BaseApplication get() {
        return application;
    }

    public BaseApplication getContext() {
        return application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public BaseApplication getExecutors() {
        return application;
    }

    public BaseApplication getComponentHolder() {
        return application;
    }

    /**
     * Only delegates to mode.apply(), so a null mode throws NullPointerException.
     */
    public void setThemeMode(ThemeMode mode) {
        mode.apply();
    }
}
