package app.hilt.activity;

import com.torrino.dubbingai.view.activity.SubscriptionHomeActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface SubscriptionHomeEntryPoint {
    void inject(SubscriptionHomeActivity subscriptionHomeActivity);
}
