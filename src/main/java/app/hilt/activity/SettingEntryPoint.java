package app.hilt.activity;

import com.torrino.dubbingai.view.activity.SettingActivity;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * generatedComponent() must return an implementation of this, or injectActivity's cast throws.
 */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingEntryPoint {
    void inject(SettingActivity settingActivity);
}
