package app.res;

import com.torrino.dubbingai.R;

/** R.string under the names the view models use. */
public final class StringRes {
    public static final int cancel = R.string.cancel;
    public static final int cancelRes = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int confirmRes = R.string.confirm;
    public static final int defaultVoiceName = R.string.default_voice_name;
    public static final int messageRes = R.string.message_res;
    public static final int ok = R.string.ok;
    public static final int payCheckMessage = R.string.pay_check_message;
    public static final int payCheckTitle = R.string.pay_check_title;
    public static final int paymentTipsMessage = R.string.payment_tips_message;
    public static final int paymentTipsTitle = R.string.payment_tips_title;
    public static final int renewTipsMessage = R.string.renew_tips_message;
    public static final int renewTipsTitle = R.string.renew_tips_title;
    public static final int titleRes = R.string.title_res;
}
