package resources;

import com.torrino.dubbingai.R;

/** R.string for the subscription status badge. */
public final class StringRes {
    public static final int STATUS_ACTIVE = R.string.status_active;
    public static final int STATUS_INACTIVE = R.string.status_inactive;
}
