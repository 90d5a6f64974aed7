/*
 * Java binding for a native library: each operational method is declared native and is implemented
 * in dubbing_vc_jni. A single shared instance is created on first use through a synchronized Lazy
 * fed by Factory and reached through Companion.getInstance.
 */
package com.torrino.dubbing.sdk;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SpeechTranscriberRequest {
    public static final Companion Companion = new Companion(null);
    /**
     * The Lazy only holds Factory until getValue is first called; SYNCHRONIZED ensures concurrent
     * first callers all get the same instance.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Factory.INSTANCE);

    public SpeechTranscriberRequest(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public SpeechTranscriberRequest() {
    }

    public static final Lazy getInstance() {
        return lazyInstance;
    }

    public final native int reset();
    public final native int setMode(int i, float f, float f2);
    public final native int setSpeaker(String str, int i);
    public final native byte[] transfer(byte[] bArr);

    public static final class Factory extends Lambda implements Function0 {
        public static final Factory INSTANCE = new Factory();

        public Factory() {
            super(0);
        }

        @Override
        public final SpeechTranscriberRequest invoke() {
            return new SpeechTranscriberRequest(null);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SpeechTranscriberRequest getInstance() {
            // The first call runs Factory.invoke under the Lazy's lock, and later calls return the
            // cached object.
            return (SpeechTranscriberRequest) SpeechTranscriberRequest.getInstance().getValue();
        }
    }

    static {
        // The static initializer runs when the class is initialized, so the library is loaded
        // before any native method can be called on an instance.
        System.loadLibrary("dubbing_vc_jni");
    }

    public final native String checkLicense(String str, String str2);

    public final native int checkVersionResult(String str);

    public final native int initEngineData(String str, String str2, int i, int i2);

    public final native int loginResult(String str);

    public final native float[] proCalibration(String str);

    public final native void release();

    public final native String requestParam(String str);

    public final native String voiceListResult(String str);
}
