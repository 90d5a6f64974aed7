package resources;

import com.torrino.dubbingai.R;

/** R.id used as a click-throttle key. */
public final class ViewIds {
    public static final int CLICK_KEY = R.id.click_key;
}
