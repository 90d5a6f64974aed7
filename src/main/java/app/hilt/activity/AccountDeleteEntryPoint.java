package app.hilt.activity;

import com.torrino.dubbingai.view.activity.AccountDeleteActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface AccountDeleteEntryPoint {
    void inject(AccountDeleteActivity accountDeleteActivity);
}
