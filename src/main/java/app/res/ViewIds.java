package app.res;

import com.torrino.dubbingai.R;

/** R.id for MessageDialog. */
public final class ViewIds {
    public static final int cancelButton = R.id.cancel_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int content = R.id.content;
    public static final int title = R.id.title;
}
