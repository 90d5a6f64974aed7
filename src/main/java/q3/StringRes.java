package q3;

import com.torrino.dubbingai.R;

/** R.string for the voice manager. */
public final class StringRes {
    public static final int recordingBusy = R.string.recording_busy;
}
