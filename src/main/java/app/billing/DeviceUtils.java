package app.billing;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;

import core.AppContext;
import kotlin.Pair;

/**
 * Device helpers: clipboard, the installed version, the store page and a short vibration.
 * Static, so Kotlin calls them bare and Java through INSTANCE.
 */
public final class DeviceUtils {
    public static final DeviceUtils INSTANCE = new DeviceUtils();

    public static boolean copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * First the version code, second the version name ("" when unknown).
     */
    public static Pair<Long, String> getAppVersion() {
        Context context = AppContext.get();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Pair<>(info.getLongVersionCode(), info.versionName == null ? "" : info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return new Pair<>(0L, "");
        }
    }

    public static DeviceUtils getDeviceInfo() {
        return INSTANCE;
    }

    /**
     * The version name, as the User-Agent reports it.
     */
    public String getVersion() {
        return getAppVersion().getSecond();
    }

    /**
     * Opens the app's store page; the web page when no store app takes the link.
     */
    public static void openUpdate(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
