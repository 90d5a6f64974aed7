/*
 * Converts dp and sp to pixels, reads the screen width, and shows or hides views, all from the
 * system display metrics.
 */
package app.billing;

public final class DisplayUtils {
    public static final app.billing.DisplayUtils INSTANCE = new app.billing.DisplayUtils();
    public final float dpToPx(int dp) {
        // Adding 0.5 means truncating the result to an int rounds to nearest: 10 dp at density
        // 2.75 gives 28.0.
        return (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
    public final float spToPx(float sp) {
        return (sp * android.content.res.Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F);
    }
    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static void hide(android.view.View view) {
        view.setVisibility(android.view.View.GONE);
    }
    public static void show(android.view.View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }
}
