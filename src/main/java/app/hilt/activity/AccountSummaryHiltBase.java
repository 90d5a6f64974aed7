/*
 * Connects an activity to Hilt injection and handles its saved state holder. A context-available
 * listener registered in the constructor triggers injectActivity; onCreate then obtains the holder
 * and onDestroy clears it. One ActivityComponentManager per instance, created lazily by
 * componentManager, serves all of these steps.
 */
package app.hilt.activity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.torrino.dubbingai.view.activity.AccountSummaryActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import ui.BaseActivity;

public abstract class AccountSummaryHiltBase extends BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked check in componentManager sees a fully constructed manager.
     */
    public volatile ActivityComponentManager cachedComponentManager;
    /**
     * Limits injectActivity to a single inject call per instance.
     */
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    public final Object componentManagerLock = new Object();

    public AccountSummaryHiltBase() {
        injected = false;
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                // Re-checking under the lock keeps two threads from both creating a manager.
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // The flag is set ahead of inject, so a re-entrant call returns early. The cast that
            // follows throws ClassCastException unless this instance is the concrete activity.
            injected = true;
            ((AccountSummaryEntryPoint) generatedComponent()).inject((AccountSummaryActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // Prepares the saved state holder when the application provides components.
    private void injectIfNeeded() {
        // If this fails, the holder remains null and onDestroy does not clear it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            savedStateHandleHolder = holder;
            // Extras are set only when the holder reports itself invalid.
            if (holder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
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
        SavedStateHandleHolder holder = savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
