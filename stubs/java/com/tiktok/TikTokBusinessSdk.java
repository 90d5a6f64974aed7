// Stand-in for the TikTok Business SDK: the members the app calls. Init keeps the config and
// reports success; tracked events are only counted in memory and logged, nothing is sent.
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.EventName;

import java.util.EnumMap;
import java.util.Map;

public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";

    private static TTConfig config;
    private static boolean tracking;
    private static final Map<EventName, Integer> counts = new EnumMap<>(EventName.class);

    private TikTokBusinessSdk() {
    }

    public static synchronized void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        config = ttConfig;
        callback.success();
    }

    public static synchronized void startTrack() {
        if (config == null) {
            Log.w(TAG, "startTrack before initializeSdk");
            return;
        }
        tracking = true;
    }

    public static synchronized void trackTTEvent(EventName event) {
        if (!tracking) {
            Log.w(TAG, "event " + event + " dropped: tracking not started");
            return;
        }
        counts.merge(event, 1, Integer::sum);
        Log.i(TAG, "event " + event + " tracked for app " + config.appId);
    }

    /** Stand-in only (for tests): how many times the event was tracked. */
    public static synchronized int trackedCount(EventName event) {
        Integer n = counts.get(event);
        return n == null ? 0 : n;
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        final Context context;
        String appId;
        String ttAppId;
        boolean autoIapTrack;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }
    }
}
