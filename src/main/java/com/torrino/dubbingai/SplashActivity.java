/*
 * Splash screen that shows a Lottie animation and then goes one of two ways. If the launch intent
 * carries a valid dubbingai login link, onCreate hands it to LoginActivity and finishes. Otherwise
 * a background thread loads tag voices, unpacks the vc_model.zip asset into the app's files
 * directory, and posts a leave method to the main looper. Both leave methods cancel the animation,
 * open the home screen and finish this activity. Only the main-looper callbacks touch the UI.
 */
package com.torrino.dubbingai;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import kotlin.text.StringsKt;

import com.torrino.dubbingai.view.LoginActivity;

import core.AppLogger;

import kotlin.Pair;

import app.ui.binding.LottieSplashBinding;

import app.billing.UiHelper;
import app.billing.UserSession;

import voice.VoiceManager;

import ui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class SplashActivity extends BaseActivity {
    /**
     * Runs on the worker thread started in onCreate. A missing asset is logged and skipped, and
     * the splash still ends. The timing below covers both loadTagVoices and the unzip.
     */
    public static final void extractModel(SplashActivity splashActivity, LottieSplashBinding lottieSplashBinding) {
        try {
            String filesDirPath;
            Intrinsics.checkNotNullParameter(splashActivity, "this$0");
            Intrinsics.checkNotNullParameter(lottieSplashBinding, "$binding");
            VoiceManager voiceManager = VoiceManager.Companion.getInstance();
            voiceManager.loadTagVoices();
            long currentTimeMillis = System.currentTimeMillis();
            AssetManager assets = splashActivity.getAssets();
            File filesDir = splashActivity.getFilesDir();
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            InputStream inputStream = null;
            try {
                inputStream = assets.open("vc_model.zip");
            } catch (IOException e) {
                e.printStackTrace();
                AppLogger.INSTANCE.log("vc_model asset error");
            }
            if (inputStream != null) {
                ZipInputStream zipInputStream = new ZipInputStream(inputStream);
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                byte[] buffer = new byte[1024];
                FileOutputStream fileOutputStream = null;
                try {
                    while (nextEntry != null) {
                        // Entry names can contain path segments, so the canonical path is compared
                        // with the files directory's canonical path.
                        File file = new File(filesDir, nextEntry.getName());
                        String entryPath = file.getCanonicalPath();
                        Intrinsics.checkNotNullExpressionValue(entryPath, "getCanonicalPath(...)");
                        filesDirPath = filesDir.getCanonicalPath();
                        Intrinsics.checkNotNullExpressionValue(filesDirPath, "getCanonicalPath(...)");
                        // Entries resolving outside the files directory are skipped.
                        if (StringsKt.startsWith(entryPath, filesDirPath, false)) {
                            if (!nextEntry.isDirectory()) {
                                // The output file is opened fresh for each entry, so an existing
                                // file of the same name is overwritten.
                                FileOutputStream entryOutput = new FileOutputStream(new File(filesDir, nextEntry.getName()));
                                fileOutputStream = entryOutput;
                                while (true) {
                                    // zipInputStream.read returns -1 at the end of the current
                                    // entry, not of the whole archive, so this loop copies exactly
                                    // one entry.
                                    int read = zipInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    entryOutput.write(buffer, 0, read);
                                }
                                entryOutput.flush();
                                entryOutput.close();
                            } else if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                        // The stream was already closed above, so the reference is cleared to stop
                        // the catch block from closing it twice.
                        fileOutputStream = null;
                        zipInputStream.closeEntry();
                        nextEntry = zipInputStream.getNextEntry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (Throwable e) {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                    inputStream.close();
                    throw e;
                }
                zipInputStream.closeEntry();
                zipInputStream.close();
                inputStream.close();
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            // Example: if the work took 1200 ms, home is posted at once; if it took 300 ms, home
            // is delayed by 1000 - 300 = 700 ms.
            if (elapsed >= 1000) {
                new Handler(Looper.getMainLooper()).post(() -> leaveSplash(lottieSplashBinding, splashActivity));
                return;
            }
            // Keep the splash visible for at least one second.
            new Handler(Looper.getMainLooper()).postDelayed(() -> leaveSplashAfterMinimum(lottieSplashBinding, splashActivity), 1000 - elapsed);
        } catch (Throwable thrown) {
            // Any checked exception, for example from getNextEntry or from the closing calls,
            // leaves through sneakyThrow to the worker thread's uncaught handler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This must run on the main thread because it touches views and starts an activity, which is
     * why extractModel posts it through a main-looper Handler.
     */
    public static final void leaveSplash(LottieSplashBinding lottieSplashBinding, SplashActivity splashActivity) {
        Intrinsics.checkNotNullParameter(lottieSplashBinding, "$binding");
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        lottieSplashBinding.animationView.cancelAnimation();
        UiHelper.INSTANCE.goToHome(splashActivity);
        splashActivity.finish();
    }

    /**
     * Same steps as leaveSplash, used for the delayed path.
     */
    public static final void leaveSplashAfterMinimum(LottieSplashBinding lottieSplashBinding, SplashActivity splashActivity) {
        Intrinsics.checkNotNullParameter(lottieSplashBinding, "$binding");
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        lottieSplashBinding.animationView.cancelAnimation();
        UiHelper.INSTANCE.goToHome(splashActivity);
        splashActivity.finish();
    }

    /**
     * Accepts only a URI with scheme "dubbingai", a positive thirdType and a non-blank code.
     * Otherwise it returns null; a non-numeric thirdType counts as missing.
     */
    public final Pair parseLoginIntent() {
        int thirdType;
        Intent intent = getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || !Intrinsics.areEqual(uri.getScheme(), "dubbingai")) {
            return null;
        }
        String code = uri.getQueryParameter("code");
        String thirdTypeText = uri.getQueryParameter("thirdType");
        // toIntOrNull guards parseInt, so a non-numeric value cannot throw NumberFormatException
        // here. Example: query code=abc and thirdType=2 gives Pair(2, "abc").
        if (thirdTypeText != null && StringsKt.toIntOrNull(thirdTypeText) != null) {
            thirdType = Integer.parseInt(thirdTypeText);
        } else {
            thirdType = 0;
        }
        // A missing or non-numeric thirdType counts as 0 and is rejected.
        if (thirdType <= 0 || code == null || StringsKt.isBlank(code)) {
            return null;
        }
        Intrinsics.checkNotNull(code);
        return new Pair(thirdType, code);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LottieSplashBinding inflate = LottieSplashBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setContentView(inflate.getRoot());
        // These calls run before the deep-link check, so the session object is created and any
        // ongoing voice playback is asked to stop on both paths.
        UserSession.Companion.getInstance();
        VoiceManager.Companion.getInstance().requestStop();
        Pair parseLoginIntent = parseLoginIntent();
        if (parseLoginIntent != null) {
            // With a valid login link the splash finishes at once, and neither model extraction
            // nor the minimum display time happens.
            LoginActivity.Companion.start(this, parseLoginIntent);
            finish();
            return;
        }
        // Extraction runs off the main thread so that the animation keeps playing while the
        // archive is unpacked.
        new Thread(() -> extractModel(this, inflate)).start();
    }

    // Rethrows a checked exception without declaring it, so it reaches the thread's uncaught handler.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
