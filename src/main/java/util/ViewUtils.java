package util;

import android.content.Context;

public final class ViewUtils {

    /**
     * The width of the app's popups: 90% of the display width, as MessageDialog sizes its dialog.
     */
    public static int getDialogWidth(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
    }
}
