package ui;

import com.torrino.dubbingai.base.lifecycle.BaseLifecycle;

public abstract class BaseFragmentInjector {

    /**
     * Assigns the field that BaseFragment.onCreate passes to addObserver.
     */
    public static void injectBaseLifecycle(BaseFragment baseFragment, BaseLifecycle baseLifecycle) {
        baseFragment.baseLifecycle = baseLifecycle;
    }

}
