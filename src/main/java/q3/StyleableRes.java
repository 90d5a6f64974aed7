package q3;

import com.torrino.dubbingai.R;

/** R.styleable for IconTextView and StrikeTextView. */
public final class StyleableRes {
    public static final int[] IconTextView = R.styleable.IconTextView;
    public static final int IconTextView_drawablePadding = R.styleable.IconTextView_drawablePadding;
    public static final int IconTextView_icon = R.styleable.IconTextView_icon;
    public static final int IconTextView_iconHeight = R.styleable.IconTextView_iconHeight;
    public static final int IconTextView_iconWidth = R.styleable.IconTextView_iconWidth;
    public static final int IconTextView_orientation = R.styleable.IconTextView_orientation;
    public static final int IconTextView_singleLine = R.styleable.IconTextView_singleLine;
    public static final int IconTextView_text = R.styleable.IconTextView_text;
    public static final int IconTextView_textColor = R.styleable.IconTextView_textColor;
    public static final int IconTextView_textSize = R.styleable.IconTextView_textSize;
    public static final int IconTextView_viewGravity = R.styleable.IconTextView_viewGravity;
    public static final int[] StrikeTextView = R.styleable.StrikeTextView;
    public static final int StrikeTextView_strikeColor = R.styleable.StrikeTextView_strikeColor;
}
