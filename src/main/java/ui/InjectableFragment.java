/*
 * Gives a fragment dependency injection through a lazily built FragmentComponentManager. On attach
 * it wraps the host context once and injects once: it casts the generated component to
 * BaseFragmentGeneratedInjector and passes itself cast to BaseFragment. Every instance that
 * attaches must therefore be a BaseFragment. getContext and onGetLayoutInflater then hand out
 * wrapped contexts, and the default ViewModel factory is wrapped as well.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Makes it possible to use injection in instances of fragments.
 * */
public abstract class InjectableFragment extends Fragment
        implements GeneratedComponentManager {

    public ContextWrapper contextWrapper;

    public boolean disableGetContextFix;

    /**
     * volatile lets the unlocked null check in getComponentManager see a fully built manager that
     * another thread published.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call inject; this flag limits injection to one run per instance,
     * including after detaching and reattaching.
     */
    public boolean injected = false;

    public InjectableFragment() {
        super();
    }

    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked under the lock, so two racing callers still create only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called at most once per instance, from inside the lock.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initContext() {
        // The wrapper and the flag are computed once; later calls keep the first wrapper even if
        // super.getContext() changes.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((BaseFragmentGeneratedInjector) generatedComponent())
                    .injectBaseFragment((BaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * @see GeneratedComponentManager
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the superclass factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A second attach to a different activity fails this check with the given message; a first
        // attach, with no wrapper yet, always passes.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null while the base context is null, unless FragmentGetContextFix disabled that;
        // otherwise it hands out the wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Each call builds a new wrapper around the inflater and clones it, so inflated views get
        // the wrapped context instead of the inflater's own.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
