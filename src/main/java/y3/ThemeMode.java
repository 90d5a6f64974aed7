/*
 * A single constant, FORCE_DARK, whose apply() hands its stored night mode to AppCompatDelegate
 * for the whole app.
 */
package y3;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app-wide day/night mode.
 */
public enum ThemeMode {
    FORCE_DARK(AppCompatDelegate.MODE_NIGHT_YES);

    private final int nightMode;

    ThemeMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public void apply() {
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
}
