package app.hilt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.torrino.dubbingai.view.activity.DubbingPCActivity;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.g_2;

import ui.BaseActivity;

/**
 * Base for DubbingPCActivity. It builds one component manager lazily and injects the activity once
 * its context is ready.
 */
public abstract class DubbingPCHiltBase extends BaseActivity implements component.ComponentHolder {
    public volatile a_2 cachedComponentManager;
    public boolean injected;
    public g_2 savedStateHandleHolder;
    public final Object componentManagerLock = new Object();

    public DubbingPCHiltBase() {
        injected = false;
        // Registered in the constructor so the listener exists before any context-ready callback
        // can fire.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new listener.ContextReadyListener() {
            @Override
            public void onContextReady(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object getComponent() {
        return componentManager().b();
    }

    public final a_2 componentManager() {
        // Double-checked locking. The volatile read skips the lock once the field is set, and the
        // second check stops two threads from each creating a manager.
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodel.ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    public void injectActivity() {
        // Set before injecting, so later callbacks never inject again, and an inject that throws
        // is not retried.
        if (!injected) {
            injected = true;
            ((DubbingPCEntryPoint) getComponent()).inject((DubbingPCActivity) component.Casts.cast(this));
        }
    }

    // Prepares the saved state holder when the application provides components.
    private void injectIfNeeded() {
        // Otherwise savedStateHandleHolder stays null, which onDestroy checks for before using it.
        if (getApplication() instanceof component.ComponentHolder) {
            g_2 holder = componentManager().c();
            savedStateHandleHolder = holder;
            if (holder.b()) {
                savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g_2 holder = savedStateHandleHolder;
        if (holder != null) {
            holder.a();
        }
    }
}
