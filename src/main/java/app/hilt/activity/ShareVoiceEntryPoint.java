package app.hilt.activity;

import com.torrino.dubbingai.view.activity.ShareVoiceActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface ShareVoiceEntryPoint {
    void inject(ShareVoiceActivity shareVoiceActivity);
}
