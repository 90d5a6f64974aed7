package app.hilt.activity;

import com.torrino.dubbingai.view.activity.DubbingPCActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface DubbingPCEntryPoint {
    void inject(DubbingPCActivity dubbingPCActivity);
}
