/*
 * Base Application that registers itself with AppContext in its constructor, so it can be reached
 * before onCreate runs. It serves the network module through the first registered ModuleProvider
 * and builds its AppComponent on first request. It offers helpers that queue work on the main
 * looper or run it there.
 */
package q3;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.net.NetworkModule;

import core.AppContext;

import di.AppComponent;

import java.util.ArrayList;
import java.util.List;

import x3.ModuleProvider;

/**
 * Base of the app's Application: holds the module providers and the main-thread helpers, and makes
 * itself reachable through AppContext as soon as it is constructed.
 */
public abstract class BaseApplication extends Application {
    private final List<ModuleProvider> moduleProviders = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted here runs on the main thread whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppComponent appComponent;

    public BaseApplication() {
        AppContext.attach(this);
    }

    public void addModuleProvider(ModuleProvider provider) {
        moduleProviders.add(provider);
    }

    public NetworkModule getNetworkModule() {
        // Only the provider added first is asked. With none added, get(0) throws
        // IndexOutOfBoundsException, so addModuleProvider must be called before this.
        return moduleProviders.get(0).getModule().getNetworkModule();
    }

    /**
     * Synchronized so that two threads racing on the first call still share a single AppComponent.
     */
    public synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent(this);
        }
        return appComponent;
    }

    public AppComponent getComponent() {
        return getAppComponent();
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, inline. Anywhere else it is only queued,
        // so it may not have run when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
