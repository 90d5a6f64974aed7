/*
 * Stores a lifecycle observer into BaseActivity's field, which its onCreate registers.
 */
package ui;

import com.torrino.dubbingai.base.lifecycle.BaseLifecycle;

public abstract class BaseActivityInjector {

    public static void injectBaseLifecycle(BaseActivity baseActivity, BaseLifecycle baseLifecycle) {
        baseActivity.baseLifecycle = baseLifecycle;
    }

}
