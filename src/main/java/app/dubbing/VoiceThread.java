/*
 * Runs a dedicated Android looper thread on which the native speech engine's transfer,
 * calibration, reset and release calls are made. run prepares the looper, builds an EngineHandler
 * and posts markReady, so isReady turns true only once the loop is dispatching. The handler
 * branches on message codes: audio chunks are converted and queued as ByteBuffers in audioQueue,
 * and a calibration path is measured and reported through Callback. A token starts a periodic auth
 * ping on a separate thread, and an exit code tears everything down. postTask, scheduleCheck,
 * cancelCheck, clearPending and exit are the entry points for other threads, and they skip their
 * handler work while the handler is null.
 */
package app.dubbing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrino.dubbing.sdk.SpeechTranscriberRequest;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.voicemodel.DubbingAuthClient;
import app.voicemodel.Logger;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceThread extends Thread {
    public final int targetSamples;
    /**
     * Gets one ByteBuffer for each converted audio chunk, appended on the looper thread; being a
     * concurrent queue, other threads can drain it without locking.
     */
    public final ConcurrentLinkedQueue audioQueue;
    public final ConcurrentLinkedQueue taskQueue;
    /**
     * Codes tested in handleMessage: MSG_AUDIO_DATA carries a byte array, MSG_CALIBRATE a file
     * path string, MSG_CHECK_RETRY the auth token, and MSG_EXIT no payload.
     */
    public final int MSG_AUDIO_DATA = 10001;
    public final int MSG_CALIBRATE = 10002;
    public final int MSG_CHECK_RETRY = 10003;
    public final int MSG_EXIT = 99999;
    /**
     * Delay before each auth check; 180000 ms is three minutes.
     */
    public final long checkTimeoutMillis = 180000L;
    /**
     * Number of consecutive failed pings after which Callback.onComplete is called and checking
     * stops.
     */
    public final int maxRetries = 5;
    public boolean ready;
    /**
     * Consecutive failed auth pings; a successful ping and exit both reset it to 0.
     */
    public int retryCount;
    /**
     * Decremented once per audio message handled, whatever its payload, and logged as the message
     * queue size.
     */
    public int pendingCount;
    /**
     * Null until run creates it, and null again after exit on the looper thread; every method
     * except run checks it before use.
     */
    public EngineHandler handler;

    public Callback callback;

    public VoiceThread(int targetSamples) {
        super();
        this.targetSamples = targetSamples;
        this.audioQueue = new ConcurrentLinkedQueue();
        this.taskQueue = new ConcurrentLinkedQueue();
    }

    /**
     * clearPending posts this, so the engine reset happens on the looper thread after whatever
     * message is in progress.
     */
    public static final void resetNativeEngine() {
        Logger logger = Logger.INSTANCE;
        logger.log(Thread.currentThread().getId() + " VCThread reset native");
        SpeechTranscriberRequest.Companion.getInstance().reset();
    }

    public final void applyConfig(EngineListener config) {
    }

    /**
     * Posted from run, so it only executes once Looper.loop is dispatching; ready therefore means
     * messages are being handled.
     */
    public static final void markReady(VoiceThread thread) {
        Intrinsics.checkNotNullParameter(thread, "this$0");
        thread.ready = true;
    }

    @Override
    public void run() {
        Logger logger = Logger.INSTANCE;
        logger.log(Thread.currentThread().getId() + " VCThread start...");
        logger.log(Thread.currentThread().getId() + " VCThread targetSamples " + this.targetSamples);
        // prepare must come before myLooper and the handler; without it myLooper returns null and
        // checkNotNull throws.
        Looper.prepare();
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        this.handler = new EngineHandler(this, looper);
        this.handler.post(() -> markReady(this));
        // Blocks here handling messages until exit quits this looper; the end log follows.
        Looper.loop();
        logger.log(Thread.currentThread().getId() + " VCThread end...");
    }

    /**
     * The runnable executes on the looper thread; it is silently dropped if the handler does not
     * exist yet or was released by exit.
     */
    public final void postTask(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        EngineHandler handler = this.handler;
        if (handler != null) {
            handler.post(runnable);
        }

    }

    public final boolean isReady() {
        return this.ready;
    }

    public static final void setRetryCount(VoiceThread thread, int count) {
        thread.retryCount = count;
    }

    public static final void setPendingCount(VoiceThread thread, int count) {
        thread.pendingCount = count;
    }

    public static final int getRetryCount(VoiceThread thread) {
        return thread.retryCount;
    }

    public static final int getMaxRetries(VoiceThread thread) {
        return thread.maxRetries;
    }

    public static final Callback getCallback(VoiceThread thread) {
        return thread.callback;
    }

    public static final int getPendingCount(VoiceThread thread) {
        return thread.pendingCount;
    }

    public static final ConcurrentLinkedQueue getAudioQueue(VoiceThread thread) {
        return thread.audioQueue;
    }

    public static final EngineListener getNullTask(VoiceThread thread) {
        return null;
    }

    public static final int getAudioMessage(VoiceThread thread) {
        return thread.MSG_AUDIO_DATA;
    }

    public static final int getCalibrationMessage(VoiceThread thread) {
        return thread.MSG_CALIBRATE;
    }

    public static final int getRetryMessage(VoiceThread thread) {
        return thread.MSG_CHECK_RETRY;
    }

    public static final int getExitMessage(VoiceThread thread) {
        return thread.MSG_EXIT;
    }

    public final void setCallback(Callback cb) {
        Intrinsics.checkNotNullParameter(cb, "callback");
        this.callback = cb;
    }

    /**
     * A null token removes every queued message and runnable; both queues are then cleared and a
     * native reset is posted to run on the looper thread.
     */
    public final void clearPending() {
        EngineHandler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object)null);
        }

        this.taskQueue.clear();
        this.audioQueue.clear();
        handler = this.handler;
        if (handler != null) {
            handler.post(() -> resetNativeEngine());
        }

    }

    /**
     * Teardown has to run on the looper thread. Called from elsewhere, it clears pending work and
     * sends MSG_EXIT, whose handler calls exit again on this thread to take the second branch.
     */
    public final void exit() {
        Logger logger;
        if (Thread.currentThread() != this) {
            logger = Logger.INSTANCE;
            logger.log("VCThread exit thread asynchronously");
            // clearPending posts the native reset before MSG_EXIT is sent, so the reset runs first
            // and the release follows it.
            this.clearPending();
            EngineHandler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(this.MSG_EXIT);
            }
        } else {
            logger = Logger.INSTANCE;
            logger.log("VCThread exit start...");
            EngineHandler handler = this.handler;
            if (handler != null) {
                // Queued messages are removed before the release, so no pending audio or
                // calibration reaches the engine afterwards.
                handler.removeCallbacksAndMessages((Object)null);

                logger.log("VCThread exit, release native engine start...");
                SpeechTranscriberRequest.Companion.getInstance().release();
                logger.log("VCThread exit, release native engine end");

                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Quitting makes Looper.loop in run return after this message finishes.
                    looper.quit();
                }

                this.audioQueue.clear();
                this.ready = false;
                // Once the owner is cleared, handleMessage logs an error instead of acting on any
                // later message.
                handler.clearOwner();
                this.handler = null;
                this.retryCount = 0;
            }

            // The callback is dropped even when the handler was already null, so a ping thread
            // still running finds no callback to notify.
            this.callback = null;
            logger.log("VCThread exit end");
        }

    }

    /**
     * Queues one auth check after checkTimeoutMillis; if a check message is already queued, the
     * call does nothing, so repeated calls do not stack.
     */
    public final void scheduleCheck(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        EngineHandler handler = this.handler;
        if (handler != null && !handler.hasMessages(this.MSG_CHECK_RETRY)) {
            Message msg = new Message();
            msg.what = this.MSG_CHECK_RETRY;
            msg.obj = token;
            handler.sendMessageDelayed(msg, this.checkTimeoutMillis);
        }

    }

    /**
     * Removes a queued check; a ping thread that has already started still finishes and may
     * schedule another one.
     */
    public final void cancelCheck() {
        EngineHandler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(this.MSG_CHECK_RETRY);
        }

    }

    /**
     * Runs on its own thread. A successful ping resets retryCount to 0 and a failed one adds 1;
     * reaching maxRetries calls onComplete and schedules nothing more, otherwise the next check is
     * queued. Example: five failures in a row take the count through 1, 2, 3, 4 and 5, and the
     * fifth calls onComplete; a success at the third check resets it to 0 and checking continues.
     */
    public static final void checkAndRetry(String t, VoiceThread thread, String token) {
        boolean success = DubbingAuthClient.companion.getInstance().ping(t);
        if (success) {
            setRetryCount(thread, 0);
        } else {
            setRetryCount(thread, getRetryCount(thread) + 1);
        }

        if (getRetryCount(thread) == getMaxRetries(thread)) {
            Callback callback = getCallback(thread);
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            thread.scheduleCheck(token);
        }

    }

    /**
     * Handler bound to this thread's looper; owner is set on construction and cleared by exit,
     * after which messages are only logged.
     */
    public final class EngineHandler extends Handler {
        public VoiceThread owner;

        public EngineHandler(VoiceThread thread,Looper looper) {
            super(looper);
            Intrinsics.checkNotNullParameter(looper, "looper");
            this.owner = thread;
        }

        public final void clearOwner() {
            this.owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            if (this.owner == null) {
                Logger.INSTANCE.error(Thread.currentThread().getId() + " handler is already released!");
            } else {
                if (msg.what == VoiceThread.getAudioMessage(VoiceThread.this)) {
                    // The count drops before the payload is checked, so a message without a byte
                    // array still counts as handled.
                    setPendingCount(VoiceThread.this, getPendingCount(VoiceThread.this) - 1);
                    Object obj = msg.obj;
                    byte[] originData = obj instanceof byte[] ? (byte[])obj : null;
                    Logger logger = Logger.INSTANCE;
                    logger.error("------------------------");
                    logger.error("handleMessage originData size: " + (originData != null ? originData.length : 0) + ", messageQueue size " + getPendingCount(VoiceThread.this));
                    if (originData != null) {
                        byte[] transformed;
                        long costTime = 0L;
                        // Debug mode only wraps the same transfer call with timing; the result is
                        // handled the same way.
                        if (logger.isDebug()) {
                            long startTime = System.currentTimeMillis();
                            transformed = SpeechTranscriberRequest.Companion.getInstance().transfer(originData);
                            long endTime = System.currentTimeMillis();
                            costTime = endTime - startTime;
                            logger.error(Thread.currentThread().getId() + " engine transform, size: " + (transformed != null ? transformed.length : 0) + ", time: " + costTime);
                            VoiceThread.getNullTask(VoiceThread.this);
                        } else {
                            transformed = SpeechTranscriberRequest.Companion.getInstance().transfer(originData);
                        }
                        // A null result from the engine adds nothing to audioQueue.
                        if (transformed != null) {
                            getAudioQueue(VoiceThread.this).add(ByteBuffer.wrap(transformed));
                        }
                    }
                } else {
                    VoiceThread.Callback callback;
                    if (msg.what == VoiceThread.getCalibrationMessage(VoiceThread.this)) {
                        Object payload = msg.obj;
                        String path = payload instanceof String ? (String)payload : null;
                        // A null or empty path, or a payload that is not a String, reports an
                        // error without calling the engine.
                        if (path != null && path.length() != 0) {
                            callback = VoiceThread.getCallback(VoiceThread.this);
                            if (callback != null) {
                                callback.onCalibrationStart();
                            }

                            // Blocks the looper until calibration returns, so audio messages
                            // queued behind it wait.
                            float[] vol = SpeechTranscriberRequest.Companion.getInstance().proCalibration(path);
                            // The callback is read again after the native call, so a callback
                            // replaced meanwhile through setCallback is the one notified.
                            callback = VoiceThread.getCallback(VoiceThread.this);
                            if (callback != null) {
                                // At least three values are required: elements 1 and 2 are
                                // reported and element 0 is not used. A null or shorter array is
                                // reported as an error.
                                if (vol != null && vol.length > 2) {
                                    Intrinsics.checkNotNull(vol);
                                    callback.onCalibrated(vol[1], vol[2]);
                                } else {
                                    callback.onError("校准失败");
                                }
                            }
                        } else {
                            callback = VoiceThread.getCallback(VoiceThread.this);
                            if (callback != null) {
                                callback.onError("找不到pcm文件");
                            }
                        }

                        Logger.INSTANCE.log("pro calibration start...");
                    } else if (msg.what == VoiceThread.getRetryMessage(VoiceThread.this)) {
                        Object token = msg.obj;
                        // A missing or non-String token ends the check chain, because nothing
                        // schedules the next check.
                        String t = token instanceof String ? (String)token : null;
                        if (t != null) {
                            // Both copies hold the same token: one is pinged, the other is used to
                            // schedule the next check.
                            String finalT = t;
                            String finalT2 = t;
                            VoiceThread finalVoiceThread = VoiceThread.this;
                            // the auth check runs off the looper thread
                            new Thread(() -> checkAndRetry(finalT, finalVoiceThread, finalT2)).start();
                        }
                    } else if (msg.what == VoiceThread.getExitMessage(VoiceThread.this)) {
                        // exit runs here on the looper thread, so it takes its in-thread teardown
                        // branch.
                        VoiceThread owner = this.owner;
                        if (owner != null) {
                            owner.exit();
                        }
                    }
                }

            }
        }
    }

    /**
     * onCalibrationStart, onCalibrated and onError are called on the looper thread, while
     * onComplete comes from the ping thread after maxRetries consecutive failed pings.
     */
    public interface Callback {
        void onError(String message);

        void onCalibrationStart();

        void onCalibrated(float firstValue, float secondValue);

        void onComplete();
    }
}
