package res;

import com.torrino.dubbingai.R;

/** R.styleable for TopBarView and LineProgressBar. */
public final class StyleableRes {
    public static final int[] LineProgressBar = R.styleable.LineProgressBar;
    public static final int LineProgressBar_backgroundColor = R.styleable.LineProgressBar_backgroundColor;
    public static final int LineProgressBar_progressColor = R.styleable.LineProgressBar_progressColor;
    public static final int LineProgressBar_secondaryProgressColor = R.styleable.LineProgressBar_secondaryProgressColor;
    public static final int[] topBarView = R.styleable.TopBarView;
    public static final int topBarViewLeftIcon = R.styleable.TopBarView_LeftIcon;
    public static final int topBarViewRightIcon = R.styleable.TopBarView_RightIcon;
    public static final int topBarViewRightText = R.styleable.TopBarView_RightText;
    public static final int topBarViewRightTextColor = R.styleable.TopBarView_RightTextColor;
    public static final int topBarViewTitle = R.styleable.TopBarView_Title;
    public static final int topBarViewTitleColor = R.styleable.TopBarView_TitleColor;
}
