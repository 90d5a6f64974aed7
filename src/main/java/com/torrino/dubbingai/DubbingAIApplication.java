/*
 * Hilt application class. Its constructor sets the static instance, registers an AppModule through
 * a ModuleProvider, forces the dark theme and loads a native library, all before any onCreate
 * runs. onCreate then starts the TikTok Business SDK with the package name as app id and begins
 * tracking.
 */
package com.torrino.dubbingai;

import com.tiktok.TikTokBusinessSdk;

import dagger.hilt.android.HiltAndroidApp;

import core.AppContext;
import core.AppLogger;

import q3.AppModule;
import q3.BaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import x3.ModuleProvider;

import y3.ThemeMode;

@HiltAndroidApp(BaseApplication.class)
public final class DubbingAIApplication extends Hilt_DubbingAIApplication {
    public static final Companion Companion = new Companion(null);
    public static DubbingAIApplication instance;

    public DubbingAIApplication() {
        // instance is set in the constructor rather than in onCreate, so getInstance works even
        // during the base class's onCreate.
        instance = this;
        AppModule appModule = new AppModule();
        addModuleProvider(new ModuleProvider(appModule));
        AppContext.INSTANCE.setThemeMode(ThemeMode.FORCE_DARK);
        System.loadLibrary("lameandroid");
    }

    public static final DubbingAIApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TikTokBusinessSdk.initializeSdk(new TikTokBusinessSdk.TTConfig(getApplicationContext())
                .setAppId(getPackageName()).setTTAppId("YOUR_TIKTOK_APP_ID").enableAutoIapTrack(),
                new TikTokInitCallback());
        // startTrack is called right after initializeSdk, without waiting for the callback's
        // success or fail.
        TikTokBusinessSdk.startTrack();
    }

    public static final class TikTokInitCallback implements TikTokBusinessSdk.TTInitCallback {
        @Override
        public void fail(int code, String msg) {
            // Apart from the null check, the error code and message are not used; only a fixed
            // line is logged.
            Intrinsics.checkNotNullParameter(msg, "msg");
            AppLogger.INSTANCE.log("TikTok Initialization failed");
        }

        @Override
        public void success() {
            AppLogger.INSTANCE.log("TikTok Initialization successful");
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * This throws an uninitialized-property exception, reported under the name "mInstance",
         * while no instance has been constructed; the final return is never reached because that
         * call always throws.
         */
        public final synchronized DubbingAIApplication getInstance() {
            DubbingAIApplication app = DubbingAIApplication.getInstance();
            if (app != null) {
                return app;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mInstance");
            return null;
        }
    }
}
