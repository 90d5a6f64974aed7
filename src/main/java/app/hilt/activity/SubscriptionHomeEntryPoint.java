package app.hilt.activity;

import com.torrino.dubbingai.view.activity.SubscriptionHomeActivity;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * generatedComponent() must return an implementation of this, or injectActivity's cast throws.
 */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SubscriptionHomeEntryPoint {
    void inject(SubscriptionHomeActivity subscriptionHomeActivity);
}
