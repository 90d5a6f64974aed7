package app.hilt.activity;

import com.torrino.dubbingai.view.activity.WebActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface WebEntryPoint {
    void inject(WebActivity webActivity);
}
