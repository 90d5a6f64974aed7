package resources;

import com.torrino.dubbingai.R;

/** R.drawable for the subscription status badge. */
public final class DrawableRes {
    public static final int BG_ACTIVE = R.drawable.bg_active;
    public static final int BG_INACTIVE = R.drawable.bg_inactive;
}
