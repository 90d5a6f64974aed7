package res;

import com.torrino.dubbingai.R;

/** R.anim for screen and fragment transitions. */
public final class AnimRes {
    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int ENTER = R.anim.enter;
    public static final int ENTER_BACK = R.anim.enter_back;
    public static final int EXIT = R.anim.exit;
    public static final int EXIT_BACK = R.anim.exit_back;
}
