/*
 * Reads a Parcelable extra in a way that works on API levels before and after 33, giving null for
 * a null intent or a missing key.
 */
package app.billing;

public final class IntentExtras {
    public static final app.billing.IntentExtras INSTANCE = new app.billing.IntentExtras();
    public final java.lang.Object getParcelableExtra(android.content.Intent intent, java.lang.String key, java.lang.Class clazz) {
        java.lang.Object result = null;
        if (intent != null) {
            // The typed overload is only available from API 33 on
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                result = intent.getParcelableExtra(key, clazz);
            }
            else {
                // Below API 33 the untyped call is used, so clazz is not checked and the extra is
                // returned as stored.
                android.os.Parcelable parcelableExtra = intent.getParcelableExtra(key);
                if (parcelableExtra != null) {
                    result = parcelableExtra;
                }
            }
        }
        return result;
    }
}
