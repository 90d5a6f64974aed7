/*
 * Sets a transparent status bar and a given navigation bar color on an activity's window.
 * setLightStatusBar leads to setStatusBarStyle; setDarkStatusBar goes through
 * setDarkStatusBarColor to setFullscreenStatusBarStyle, so it also lays content under the status
 * bar. Both of those paths pass true for lightIcons, so neither sets the light-status-bar flag.
 */
package app.billing;

public abstract class StatusBarStyler {
    public static final void setLightStatusBar(androidx.fragment.app.FragmentActivity activity) {
        // TRANSPARENT here is used as the navigation bar color.
        setStatusBarStyle(activity, android.graphics.Color.TRANSPARENT, true);
    }
    // Transparent status bar; without light icons the status bar content is drawn dark
    public static final void setStatusBarStyle(androidx.fragment.app.FragmentActivity activity, int navigationBarColor, boolean lightIcons) {
        android.view.Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility((lightIcons ? android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE : (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE)));
        // Android applies the status and navigation bar colors set below only while this flag is
        // on.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(navigationBarColor);
    }
    public static final void setDarkStatusBar(androidx.fragment.app.FragmentActivity activity) {
        // The color given here goes to the navigation bar; the status bar stays transparent.
        setDarkStatusBarColor(activity, android.graphics.Color.TRANSPARENT);
    }
    public static final void setDarkStatusBarColor(androidx.fragment.app.FragmentActivity activity, int color) {
        setFullscreenStatusBarStyle(activity, color, true);
    }
    // Same as setStatusBarStyle, but the layout also extends behind the status bar
    public static final void setFullscreenStatusBarStyle(androidx.fragment.app.FragmentActivity activity, int navigationBarColor, boolean lightIcons) {
        android.view.Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN is set on both branches, so only the light-status-bar flag depends on
        // lightIcons.
        window.getDecorView().setSystemUiVisibility((lightIcons ? (android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE) : (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE)));
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(navigationBarColor);
    }
}
