package app.billing;

public final class DateFormatUtils {
    public static final app.billing.DateFormatUtils INSTANCE = new app.billing.DateFormatUtils();
    public static final java.text.SimpleDateFormat isoDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
    /**
     * Bit 4 of mask means no locale was supplied, so ENGLISH is used; handler is ignored.
     */
    public static java.lang.String format$default(app.billing.DateFormatUtils utils, long timestamp, java.lang.String pattern, java.util.Locale locale, int mask, java.lang.Object handler) {
        if (((mask & 4) != 0)) {
            locale = java.util.Locale.ENGLISH;
        }
        return utils.format(timestamp, pattern, locale);
    }
    public final java.lang.String format(long timestamp, java.lang.String pattern, java.util.Locale locale) {
        // The timestamp is epoch milliseconds, boxed to Long, which the formatter takes as a date;
        // a new formatter is built for each pattern and locale.
        return new java.text.SimpleDateFormat(pattern, locale).format(java.lang.Long.valueOf(timestamp));
    }
}
