package res;

import com.torrino.dubbingai.R;

/** R.string for the subscription texts. */
public final class Strings {
    public static final int levelFree = R.string.level_free;
    public static final int levelPremium = R.string.level_premium;
    public static final int levelPremiumOneTime = R.string.level_premium_one_time;
    public static final int levelSuperOneTime = R.string.level_super_one_time;
    public static final int levelUltimate = R.string.level_ultimate;
    public static final int oneTimeExpiry = R.string.one_time_expiry;
    public static final int oneTimeTitle = R.string.one_time_title;
    public static final int periodSuffix = R.string.period_suffix;
    public static final int svipLabel = R.string.svip_label;
    public static final int svipLabelOneTime = R.string.svip_label_one_time;
    public static final int svipTitle = R.string.svip_title;
    public static final int vipLabel = R.string.vip_label;
    public static final int vipLabelOneTime = R.string.vip_label_one_time;
    public static final int vipTitle = R.string.vip_title;
}
