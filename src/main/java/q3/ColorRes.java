package q3;

import com.torrino.dubbingai.R;

/** R.color for the wave view. */
public final class ColorRes {
    public static final int waveBar = R.color.wave_bar;
}
