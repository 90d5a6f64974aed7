package app.res;

import com.torrino.dubbingai.R;

/** R.layout for MessageDialog. */
public final class LayoutIds {
    public static final int messageDialog = R.layout.message_dialog;
}
