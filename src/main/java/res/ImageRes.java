package res;

import com.torrino.dubbingai.R;

/** R.drawable under the names the code uses. */
public final class ImageRes {
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int avatarDefault = R.drawable.avatar_default;
    public static final int avatarLoggedIn = R.drawable.avatar_logged_in;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int defaultLeftIcon = R.drawable.default_left_icon;
    public static final int ICON_SECOND = R.drawable.icon_second;
    public static final int noIcon = R.drawable.no_icon;
    public static final int original_voice_avatar = R.drawable.original_voice_avatar;
    public static final int pausedIcon = R.drawable.paused_icon;
    public static final int playingIcon = R.drawable.playing_icon;
}
