/*
 * Turns subscription codes into display text and product ids. Prices in cents become a currency
 * symbol, an amount with as few decimals as needed and an optional period suffix. Integer proType
 * and period codes map to product keys, titles, labels, level names and expiry text; getLevelName
 * uses its own set of codes (87, 88, 93, 94). The record and level finders scan lists from the
 * model beans. Text comes from string resources of the application instance.
 */
package app.billing;

import com.torrino.dubbingai.DubbingAIApplication;

import com.torrino.dubbingai.R;

public final class SubscriptionUtils {
    public static final app.billing.SubscriptionUtils INSTANCE = new app.billing.SubscriptionUtils();
    /**
     * Several codes share "$", so the symbol alone does not tell the currency apart; codes not
     * listed get "" from getCurrencySymbol.
     */
    public static final java.util.Map currencySymbols = kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("USD", "$"), kotlin.TuplesKt.to("GBP", "£"), kotlin.TuplesKt.to("EUR", "€"), kotlin.TuplesKt.to("CAD", "$"), kotlin.TuplesKt.to("AUD", "$"), kotlin.TuplesKt.to("SEK", "kr"), kotlin.TuplesKt.to("JPY", "¥"), kotlin.TuplesKt.to("NZD", "$"), kotlin.TuplesKt.to("PLN", "zł"), kotlin.TuplesKt.to("TWD", "NT$"), kotlin.TuplesKt.to("HKD", "HK$"), kotlin.TuplesKt.to("SGD", "S$"), kotlin.TuplesKt.to("RUB", "₽"), kotlin.TuplesKt.to("KRW", "₩"), kotlin.TuplesKt.to("BRL", "R$"), kotlin.TuplesKt.to("MYR", "RM"), kotlin.TuplesKt.to("MXN", "$"), kotlin.TuplesKt.to("TRY", "₺"), kotlin.TuplesKt.to("PEN", "S/"), kotlin.TuplesKt.to("IDR", "Rp"), kotlin.TuplesKt.to("INR", "₹"), kotlin.TuplesKt.to("VND", "₫"), kotlin.TuplesKt.to("PHP", "₱"), kotlin.TuplesKt.to("THB", "฿"), kotlin.TuplesKt.to("CLP", "$"));
    // Price is given in cents; trailing zero decimals are left out
    public final java.lang.String formatPrice(int price, java.lang.String currency, boolean hasSubscriptionPeriod) {
        java.lang.String result;
        java.lang.String currencyVal = getCurrencySymbol(currency);
        java.lang.String periodSuffix;
        if (hasSubscriptionPeriod) {
            // The suffix is "/" followed by the localized period word, e.g. "$12/" plus that word.
            periodSuffix = "/" + DubbingAIApplication.Companion.getInstance().getString(R.string.period_suffix);
        }
        else {
            periodSuffix = "";
        }
        if ((price % 100) == 0) {
            java.lang.Object[] args = new java.lang.Object[3];
            args[0] = currencyVal;
            args[1] = java.lang.Integer.valueOf((price / 100));
            args[2] = periodSuffix;
            result = java.lang.String.format(java.util.Locale.getDefault(), "%s%d%s", java.util.Arrays.copyOf(args, args.length));
        }
        else if ((price % 10) == 0) {
            java.lang.Object[] args = new java.lang.Object[3];
            args[0] = currencyVal;
            args[1] = java.lang.Double.valueOf((((double)price) * 0.01));
            args[2] = periodSuffix;
            result = java.lang.String.format(java.util.Locale.getDefault(), "%s%.1f%s", java.util.Arrays.copyOf(args, args.length));
        }
        else{
            java.lang.Object[] args = new java.lang.Object[3];
            args[0] = currencyVal;
            args[1] = java.lang.Double.valueOf((((double)price) * 0.01));
            args[2] = periodSuffix;
            result = java.lang.String.format(java.util.Locale.getDefault(), "%s%.2f%s", java.util.Arrays.copyOf(args, args.length));
        }
        return result;
    }
    public static java.lang.String formatPriceDefault(app.billing.SubscriptionUtils utils, int price, java.lang.String currency, boolean hasSubscriptionPeriod, int mask, java.lang.Object handler) {
        // Bit 4 of mask means the flag was not supplied, so no period suffix is added; handler is
        // ignored.
        if (((mask & 4) != 0)) {
            hasSubscriptionPeriod = false;
        }
        return utils.formatPrice(price, currency, hasSubscriptionPeriod);
    }
    public final java.lang.String getCurrencySymbol(java.lang.String currency) {
        java.lang.String it = ((java.lang.String)currencySymbols.get(currency));
        return it != null ? it : "";
    }
    public final java.lang.String getProductKey(int proType, int subscribePeriod) {
        // proType 1 and 2 pick the two tiers; a period of 1 means monthly and any other period the
        // yearly key. Code 12 gives the one-time key whatever the period, and any other code gives
        // "".
        return ((proType == 1) ? (((subscribePeriod == 1) ? "vip_monthly" : "vip_yearly")) : ((proType == 2) ? (((subscribePeriod == 1) ? "svip_monthly" : "svip_yearly_f3")) : (((proType == 12) ? "dubbing_one_time" : ""))));
    }
    public final java.lang.String getGoogleProductId(int proType, int subscribePeriod) {
        // Same mapping with hyphens, but with no entry for 12, so a one-time purchase yields "".
        return ((proType == 1) ? (((subscribePeriod == 1) ? "vip-monthly" : "vip-yearly")) : ((proType == 2) ? (((subscribePeriod == 1) ? "svip-monthly" : "svip-yearly-f3")) : ""));
    }
    public final java.lang.String getLevelTitle(int proType, boolean isChinese) {
        int resId;
        if (proType == 1) {
            resId = R.string.vip_title;
        }
        else if (proType == 2) {
            resId = R.string.svip_title;
        }
        else if (proType == 12) {
            resId = R.string.one_time_title;
        }
        else {
            // Zero marks an unknown proType, so the method returns "" without a resource lookup.
            resId = 0;
        }
        if (resId != 0) {
            java.lang.String it = DubbingAIApplication.Companion.getInstance().getString(resId);
            // The prefix is added only for the two subscription tiers, not for the one-time
            // purchase.
            if (isChinese && proType != 12) {
                return "Dubbing " + it;
            }
            return it;
        }
        return "";
    }
    public final java.lang.String getLevelLabel(int proType, boolean isOneTime) {
        if (proType != 1 && proType != 2) {
            return "";
        }
        // The one-time variants are chosen by isOneTime, not by proType 12, which was rejected
        // above.
        int resId = isOneTime ? (proType == 1 ? R.string.vip_label_one_time : R.string.svip_label_one_time) : (proType == 1 ? R.string.vip_label : R.string.svip_label);
        return DubbingAIApplication.Companion.getInstance().getString(resId);
    }
    public final java.lang.String getLevelName(int proType) {
        // 0 shows "-"; any code other than 87, 88, 93 or 94 falls through to the free level name.
        if (proType == 0) {
            return "-";
        }
        android.content.Context context = DubbingAIApplication.Companion.getInstance();
        if (proType == 87) {
            return context.getString(R.string.level_premium);
        }
        if (proType == 88) {
            return context.getString(R.string.level_ultimate);
        }
        if (proType == 94) {
            return context.getString(R.string.level_premium_one_time);
        }
        if (proType == 93) {
            return context.getString(R.string.level_super_one_time);
        }
        return context.getString(R.string.level_free);
    }
    public final java.lang.String getExpiryDateText(int proType, int days) {
        if (proType == 0) {
            return "";
        }
        android.content.Context context = DubbingAIApplication.Companion.getInstance();
        if (proType == 12) {
            return context.getString(R.string.one_time_expiry);
        }
        // The date is counted from now: with days = 30 the text is the date 30 days ahead in
        // English, e.g. "March 05, 2025" in form. Passing mask 4 with a null locale selects
        // ENGLISH in DateFormatUtils.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into later months and years; a negative days value moves
        // back.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return DateFormatUtils.format$default(DateFormatUtils.INSTANCE, calendar.getTimeInMillis(), "MMMM dd, yyyy", null, 4, null);
    }
    public final com.torrino.dubbingai.model.bean.SubscribeRecodeInfo getFirstRecord(java.util.List records) {
        // Returns the first element, or null for a null or empty list; an element of another type
        // throws ClassCastException.
        com.torrino.dubbingai.model.bean.SubscribeRecodeInfo it1 = null;
        if (records != null) {
            java.util.Iterator iterator = records.iterator();
            if (iterator.hasNext()) {
                it1 = (com.torrino.dubbingai.model.bean.SubscribeRecodeInfo) iterator.next();
            }
        }
        return it1;
    }
    // First record that is subscribed or a one-time purchase
    public final com.torrino.dubbingai.model.bean.SubscribeRecodeInfo findActiveRecord(java.util.List records) {
        // A null list gives null; list order decides which of several matches is returned.
        if (records != null) {
            for (java.lang.Object element : records) {
                com.torrino.dubbingai.model.bean.SubscribeRecodeInfo it = (com.torrino.dubbingai.model.bean.SubscribeRecodeInfo) element;
                if (it.isSubscribe() == 1 || it.getProType() == 12) {
                    return it;
                }
            }
        }
        return null;
    }
    // Last level of type 2 with the given period
    public final com.torrino.dubbingai.model.bean.SubscribeLevelInfo findLevelByPeriod(java.util.List levels, int subscribePeriod) {
        com.torrino.dubbingai.model.bean.SubscribeLevelInfo it = null;
        if (levels != null) {
            // The loop does not stop on a match, so each later match replaces the earlier one and
            // the last one wins; only proType 2 is considered.
            for (java.lang.Object element : levels) {
                com.torrino.dubbingai.model.bean.SubscribeLevelInfo level = (com.torrino.dubbingai.model.bean.SubscribeLevelInfo) element;
                if (level.getProType() == 2 && level.getSubscribePeriod() == subscribePeriod) {
                    it = level;
                }
            }
        }
        return it;
    }
}
