package app.hilt.activity;

import com.torrino.dubbingai.view.activity.AccountSummaryActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface AccountSummaryEntryPoint {
    void inject(AccountSummaryActivity accountSummaryActivity);
}
