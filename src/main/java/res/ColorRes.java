package res;

import com.torrino.dubbingai.R;

/** R.color under the names the code uses. */
public final class ColorRes {
    public static final int POPUP_BACKGROUND = R.color.popup_background;
    public static final int progress_background = R.color.progress_background;
    public static final int progress_foreground = R.color.progress_foreground;
    public static final int refreshColor = R.color.refresh_color;
}
