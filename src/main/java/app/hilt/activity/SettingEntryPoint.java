package app.hilt.activity;

import com.torrino.dubbingai.view.activity.SettingActivity;

/**
 * getComponent() must return an implementation of this, or injectActivity's cast throws.
 */
public interface SettingEntryPoint {
    void inject(SettingActivity settingActivity);
}
