package app.hilt.activity;

import com.torrino.dubbingai.view.activity.SubscriptionSummaryActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface SubscriptionSummaryEntryPoint {
    void inject(SubscriptionSummaryActivity subscriptionSummaryActivity);
}
