package app.res;

import com.torrino.dubbingai.R;

/** R.style for dialogs. */
public final class DialogThemes {
    public static final int messageDialog = R.style.message_dialog;
}
