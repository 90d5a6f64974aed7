/*
 * Wraps a native voice-changing SDK in a state machine that an app drives in order. prepare()
 * checks authorization and model files, initEngine() builds the native engine on a background
 * VoiceThread, changeVoice() picks a voice, and startEngine() turns conversion on.
 * transformAudio() then converts audio frames synchronously until stopEngine() or releaseEngine().
 * The state field is shared by every step and by the listeners registered in the constructor: the
 * model downloader moves it to PREPARED or IDLE, and the worker moves it into and out of
 * CALIBRATING. Results reach the app through EngineCallback.onResult, mostly posted to a
 * main-looper Handler, but the prepare and login paths call it directly on the thread that
 * delivers them.
 */
package app.dubbing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torrino.dubbing.sdk.SpeechTranscriberRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.voicemodel.AuthCallback;
import app.voicemodel.DownloadListener;
import app.voicemodel.DownloadProgress;
import app.voicemodel.DubbingAuthClient;
import app.voicemodel.Logger;
import app.voicemodel.ModelDownloader;

public final class VoiceEngine {
    /**
     * Set to null by releaseEngine(); after that ensureLoggedIn() finds no package name and fails
     * with an auth error.
     */
    public Context context;
    /**
     * Receives every result notice; releaseEngine() sets it to null, and from then on every notice
     * is dropped.
     */
    public EngineCallback callback;
    /**
     * Sample rates in Hz handed to the native engine's initEngineData(); the output rate also
     * sizes the worker's buffer.
     */
    public int inputSampleRate;
    public int outputSampleRate;
    public int bufferSize;
    public SdkVendor params;
    /**
     * When built through the Builder, this holds the wrapped form with the device value appended.
     * A null or empty value selects the license (package-name) paths in prepare() and
     * changeVoice() instead of token login.
     */
    public String token;
    /**
     * Chooses what transformAudio() returns while conversion is inactive: null when true, the
     * input frame unchanged when false.
     */
    public boolean mute;
    /**
     * When true, finishPrepare() reports PREPARED without checking that the model files are on
     * disk.
     */
    public boolean lazyMode;
    /**
     * Main-looper handler used for posting results; releaseEngine() sets it to null, so every post
     * site checks it first.
     */
    public Handler handler;
    /**
     * Base directory joined with file names to build the localPath entries in both JSON lists
     * passed to the native engine.
     */
    public final String modelDir;
    /**
     * Background thread that runs engine creation, calibration and the periodic check; its
     * callbacks are wired in the constructor.
     */
    public final VoiceThread worker;

    /**
     * Updated only by setMode2(), and only after the SDK accepts the new mode.
     */
    public VoiceMode mode;
    /**
     * Shared lifecycle state, read and written by the public methods, the download listener and
     * the worker callbacks.
     */
    public EngineState state;
    /**
     * Set only when a voice switch succeeds; transformAudio() converts audio only while this is
     * non-null.
     */
    public VoiceItem voice;
    /**
     * True while a voice switch is pending. changeVoice() returns silently while it is set, and
     * each switch's AuthCallback clears it.
     */
    public boolean switching;

    /**
     * Collects settings with defaults of 16000 Hz in both directions and mute on; build() derives
     * the buffer size and the wrapped token.
     */
    public static final class Builder {
        public Context context;
        public int inputSampleRate = 16000;
        public int outputSampleRate = 16000;
        public int bufferSize;
        public EngineCallback callback;
        public boolean mute = true; // 引擎未启动或未设置音色时，返回静音数据
        public SdkVendor params;
        public String token;
        public boolean lazyMode;
        /**
         * debug and verbose have no setters, so they are set directly on the fields before build()
         * hands them to Logger.configure.
         */
        public boolean debug;

        public boolean verbose;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setInputSampleRate(int sampleRate) {
            inputSampleRate = sampleRate;
            return this;
        }

        public final Builder setOutputSampleRate(int sampleRate) {
            outputSampleRate = sampleRate;
            return this;
        }

        public final Builder setCallback(EngineCallback cb) {
            callback = cb;
            return this;
        }

        public final Builder setMute(boolean isMute) {
            mute = isMute;
            return this;
        }

        public final Builder setToken(String authKey) {
            token = authKey;
            return this;
        }

        public final Builder setLazyMode(boolean isLazy) {
            lazyMode = isLazy;
            return this;
        }

        public final VoiceEngine build() {
            Logger.INSTANCE.configure(debug, verbose);
            // Ten milliseconds of samples times 32: at 16000 Hz, 16000 / 100 = 160 and 160 * 32 =
            // 5120. Integer division drops the remainder, so 22050 Hz gives 220 * 32 = 7040.
            if (bufferSize == 0) bufferSize = (outputSampleRate / 100) * 32;
            // Skipped when the token or the context is null, which keeps the raw token. Otherwise
            // the key becomes DubbingSdk <token>,avc="<value>", with the value read from system
            // settings under the ANDROID_ID key.
            if (token != null && context != null)
                token = "DubbingSdk " + token + ",avc=\"" + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "\"";
            Handler handler = new Handler(Looper.getMainLooper()); // 使用主线程
            // The listener argument is always null from here.
            return new VoiceEngine(
                context, callback,
                inputSampleRate, outputSampleRate,
                bufferSize, params, token,
                null, mute, lazyMode, handler
            );
        }
    }

    /**
     * Registers listeners on the shared ModelDownloader and on the worker before any other call,
     * so download and calibration events can move state from the start; the engine begins IDLE in
     * NORMAL mode.
     */
    public VoiceEngine(Context context, EngineCallback callback, int inputSampleRate, int outputSampleRate, int bufferSize, SdkVendor params, String token, EngineListener listener, boolean mute, boolean lazyMode, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.inputSampleRate = inputSampleRate;
        this.outputSampleRate = outputSampleRate;
        this.bufferSize = bufferSize;
        this.params = params;
        this.token = token;
        this.mute = mute;
        this.lazyMode = lazyMode;
        this.handler = handler;

        // String concatenation turns a null context into the literal text null, giving
        // "null/vc_model".
        modelDir = (context != null ? context.getFilesDir() : null) + "/vc_model";
        // The worker's buffer uses the same ten-millisecond-times-32 formula as the Builder
        // default, computed from outputSampleRate alone.
        worker = new VoiceThread((outputSampleRate / 100) * 32);
        state = EngineState.IDLE;
        mode = VoiceMode.NORMAL;

        // 初始化模型下载工具
        final ModelDownloader.Companion companion = ModelDownloader.companion;
        // The listener given to init() is how a download started by finishPrepare() ends:
        // onComplete leads to PREPARED and a PREPARE SUCCESS notice, and onError leads to IDLE and
        // a SERVER_ERROR notice.
        companion.getInstance().init(context, new DownloadListener() {

            @Override
            public void onProgress(final DownloadProgress progress) {
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) {
                    final Handler h = VoiceEngine.this.handler;
                    // Progress is posted to the main looper, so the app receives it on the main
                    // thread.
                    if (h != null)
                        h.post(() -> postProgress(cb, progress));
                }
            }

            @Override
            public void onComplete() {
                Logger.INSTANCE.info("engine prepared");
                // A running engine already knows every voice; making it again would drop its speaker.
                if (VoiceEngine.this.state != EngineState.STARTED && VoiceEngine.this.state != EngineState.STOPPED)
                    VoiceEngine.this.state = EngineState.PREPARED;
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) {
                    final Handler h = VoiceEngine.this.handler;
                    if (h != null)
                        h.post(() -> postPrepared(cb));
                }
            }

            @Override
            public void onError() {
                // A failed download returns the engine to IDLE, so prepare() can be called again.
                VoiceEngine.this.state = EngineState.IDLE;
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) {
                    final Handler h = VoiceEngine.this.handler;
                    if (h != null)
                        h.post(() -> postDownloadError(cb));
                }
            }

            private static final void postProgress(final EngineCallback $cb, final DownloadProgress $progress) {
                $cb.onProgress($progress);
            }

            private static final void postPrepared(final EngineCallback $cb) {
                $cb.onResult(EngineTask.PREPARE, ResultCode.SUCCESS, null);
            }

            private static final void postDownloadError(final EngineCallback $cb) {
                $cb.onResult(EngineTask.PREPARE, ResultCode.SERVER_ERROR, "download error");
            }
        });

        worker.applyConfig(null);
        // Worker events: calibration start and end move state into and out of CALIBRATING, and
        // onComplete tears the whole engine down with a login-expired notice.
        worker.setCallback(new VoiceThread.Callback() {
            // The state saved at calibration start is restored when calibration ends, on success
            // or on error. It is restored only if state is still CALIBRATING at that moment.
            private EngineState previousState;

            @Override
            public void onError(final String msg) {
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) {
                    final Handler h = VoiceEngine.this.handler;
                    if (h != null)
                        h.post(() -> postCalibrationError(cb, msg));
                }
                if (VoiceEngine.this.state == EngineState.CALIBRATING && previousState != null)
                    VoiceEngine.this.state = previousState;
            }

            @Override
            public void onCalibrated(final float intonation, final float pitch) {
                // The calibrated values are applied as Pro mode before the notice is posted; the
                // SUCCESS notice is posted whatever setMode2 returns.
                VoiceEngine.this.setMode2(VoiceMode.Pro, intonation, pitch);
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) {
                    final Handler h = VoiceEngine.this.handler;
                    if (h != null)
                        h.post(() -> postCalibrated(cb, intonation, pitch));
                }
                if (VoiceEngine.this.state == EngineState.CALIBRATING && previousState != null)
                    VoiceEngine.this.state = previousState;
            }

            @Override
            public void onCalibrationStart() {
                previousState = VoiceEngine.this.state;
                VoiceEngine.this.state = EngineState.CALIBRATING;
            }

            @Override
            public void onComplete() {
                // Callback and handler are read before releaseEngine(), which sets both to null
                // and clears the handler's queue, so the notice is posted only after it.
                final EngineCallback cb = VoiceEngine.this.callback;
                final Handler h = VoiceEngine.this.handler;
                VoiceEngine.this.releaseEngine();
                if (cb != null && h != null)
                    h.post(() -> postLoginExpired(cb));
            }

            private static final void postCalibrationError(final EngineCallback $cb, final String $msg) {
                $cb.onResult(EngineTask.PRO_CALIBRATION, ResultCode.SERVER_ERROR, $msg);
            }

            private static final void postCalibrated(final EngineCallback $cb, final float $intonation, final float $pitch) {
                // The message is built by string concatenation of floats: intonation 1.5 and pitch
                // -2.0 give {"intonation": 1.5, "pitch": -2.0}.
                $cb.onResult(
                    EngineTask.PRO_CALIBRATION,
                    ResultCode.SUCCESS,
                    "{\"intonation\": " + $intonation + ", \"pitch\": " + $pitch + "}"
                );
            }

            private static final void postLoginExpired(final EngineCallback $cb) {
                $cb.onResult(EngineTask.LOGIN, ResultCode.AUTH_ERROR, "login expired");
            }
        });

    }

    // 准备token校验与模型下载资源
    public final void prepare() {
        // An empty token selects the license check by package name, and state is left unchanged
        // until finishPrepare(). A token selects login, with state PREPARING while it runs.
        if (token == null || token.length() == 0) {
            ensureLoggedIn(() -> resumePrepareFromLogin(this));
        } else {
            Logger.INSTANCE.info("prepare engine start...");
            state = EngineState.PREPARING;
            // If login fails, onAuthResult() sets IDLE and reports a LOGIN error instead of
            // running the continuation.
            verifyAuth(() -> resumePrepareFromCheck(this));
        }
    }

    /**
     * Continuation run once the license check succeeds; resumePrepareFromCheck plays the same role
     * after token login.
     */
    private static final void resumePrepareFromLogin(final VoiceEngine this$0) {
        this$0.finishPrepare();
    }

    private static final void resumePrepareFromCheck(final VoiceEngine this$0) {
        this$0.finishPrepare();
    }

    /**
     * Runs on whichever thread delivered the auth result, and calls the engine callback directly
     * rather than through the handler.
     */
    public final void finishPrepare() {
        if (!lazyMode) {
            final ModelDownloader.Companion companion = ModelDownloader.companion;
            // isReady() decides whether every model file is present; if not, either a download
            // starts or the prepare step fails.
            if (!companion.getInstance().isReady(context)) {
                Logger.INSTANCE.info("mode file not ready");
                // Without a token no download is attempted; the engine returns to IDLE and reports
                // AUTH_ERROR with the message file not ready.
                if (token == null || token.length() == 0) {
                    state = EngineState.IDLE;
                    final EngineCallback cb = callback;
                    if (cb != null)
                        cb.onResult(EngineTask.PREPARE, ResultCode.AUTH_ERROR, "file not ready");
                } else {
                    // State is left as it is (PREPARING on the token path) until the download
                    // listener sets PREPARED or IDLE and posts the result.
                    companion.getInstance().startVoiceDownload();
                }
            } else {
                Logger.INSTANCE.info("engine prepared");
                state = EngineState.PREPARED;
                final EngineCallback cb2 = callback;
                if (cb2 != null)
                    cb2.onResult(EngineTask.PREPARE, ResultCode.SUCCESS, null);
            }
        } else { // 延迟模式下不校验
            // Lazy mode reports success without looking at the files; missing models surface later
            // through changeVoice()'s size check.
            Logger.INSTANCE.info("engine prepared, lazy mode");
            state = EngineState.PREPARED;
            final EngineCallback cb3 = callback;
            if (cb3 != null)
                cb3.onResult(EngineTask.PREPARE, ResultCode.SUCCESS, null);
        }
    }

    // 初始化引擎(异步)
    public final void initEngine() {
        // Each rejected state posts one notice to the main looper and returns. States not listed
        // fall through to the worker, where createEngine() accepts only PREPARED.
        if (state == EngineState.INITIALIZING) {
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postInitializing(cb));
            }
            return;
        }
        // An engine that is already built is reported as SUCCESS rather than as an error.
        if (state == EngineState.INITIALIZED || state == EngineState.STARTED || state == EngineState.STOPPED) {
            final EngineCallback cb2 = callback;
            if (cb2 != null) {
                final Handler h2 = handler;
                if (h2 != null)
                    h2.post(() -> postInitialized(cb2));
            }
            return;
        }
        if (state == EngineState.RELEASED) {
            final EngineCallback cb3 = callback;
            if (cb3 != null) {
                final Handler h3 = handler;
                if (h3 != null)
                    h3.post(() -> postReleased(cb3));
            }
            return;
        }
        if (state == EngineState.CHECKING) {
            final EngineCallback cb4 = callback;
            if (cb4 != null) {
                final Handler h4 = handler;
                if (h4 != null)
                    h4.post(() -> postChecking(cb4));
            }
            return;
        }
        if (state == EngineState.ERROR) {
            final EngineCallback cb5 = callback;
            if (cb5 != null) {
                final Handler h5 = handler;
                if (h5 != null)
                    h5.post(() -> postEngineError(cb5));
            }
            return;
        }
        // The worker is started on first use and polled every 10 ms until it reports ready, so
        // postTask() below queues on a running thread. The calling thread blocks for that whole
        // wait.
        if (!worker.isAlive()) {
            worker.start();
            while (!worker.isReady()) {
                Logger.INSTANCE.info("wait vc thread...");
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    // Interruption is rethrown unchecked through sneakyThrow rather than
                    // swallowed.
                    throw sneakyThrow(e);
                }
            }
        }
        // Engine creation runs on the worker; runInitEngine reports the outcome by posting to the
        // main handler.
        worker.postTask(() -> runInitEngine(this));
    }

    private static final void runInitEngine(final VoiceEngine this$0) {
        Logger.INSTANCE.info("init engine start...");
        // Captured before createEngine(), which moves PREPARED to INITIALIZING. Each failure
        // branch restores it, leaving PREPARED so initEngine() can be retried.
        final EngineState oldState = this$0.state;
        final int code = this$0.createEngine();
        // Native success is compared with RangeBounds' max value. Its min value is what
        // createEngine() returns when state was not PREPARED, so that case is reported as engine
        // not ready. Any other code is a native failure and appears in the message: a code of 7
        // gives 引擎初始化失败：7.
        if (code == RangeBounds.INSTANCE.getMaxValue()) {
            this$0.state = EngineState.INITIALIZED;
            final Handler h = this$0.handler;
            // If a release has set the handler to null, no notice is sent for this result.
            if (h != null) h.post(() -> postInitSuccess(this$0));
        } else if (code == RangeBounds.INSTANCE.getMinValue()) {
            this$0.state = oldState;
            final Handler h2 = this$0.handler;
            if (h2 != null) h2.post(() -> postEngineNotReady(this$0));
        } else {
            this$0.state = oldState;
            final Handler h3 = this$0.handler;
            if (h3 != null) h3.post(() -> postInitFailed(this$0, code));
        }
        Logger.INSTANCE.info("init engine code: " + code);
        Logger.INSTANCE.info("init engine end...");
    }

    private static final void postInitSuccess(final VoiceEngine this$0) {
        final EngineCallback cb = this$0.callback;
        if (cb != null) cb.onResult(EngineTask.INITIALIZE, ResultCode.SUCCESS, null);
    }

    private static final void postEngineNotReady(final VoiceEngine this$0) {
        final EngineCallback cb = this$0.callback;
        if (cb != null) cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, "引擎未准备");
    }

    private static final void postInitFailed(final VoiceEngine this$0, final int code) {
        final EngineCallback cb = this$0.callback;
        if (cb != null) {
            String v = "引擎初始化失败：" + code;
            cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, v);
        }
    }

    private static final void postInitializing(final EngineCallback $cb) {
        $cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, "引擎正在初始化...");
    }

    private static final void postInitialized(final EngineCallback $cb) {
        $cb.onResult(EngineTask.INITIALIZE, ResultCode.SUCCESS, "引擎已经初始化...");
    }

    private static final void postReleased(final EngineCallback $cb) {
        $cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, "引擎已经释放...");
    }

    private static final void postChecking(final EngineCallback $cb) {
        $cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, "正在检查文件...");
    }

    private static final void postEngineError(final EngineCallback $cb) {
        $cb.onResult(EngineTask.INITIALIZE, ResultCode.SERVER_ERROR, "引擎错误...");
    }
    // 创建变声引擎(此为同步保证同步返回)
    public final int createEngine() {
        // Only PREPARED proceeds; every other state returns the min bound without touching the
        // SDK. State becomes INITIALIZING on entry and is still INITIALIZING on return, because
        // runInitEngine() sets the final state; a direct call to this method leaves it that way.
        if (state == EngineState.PREPARED) {
            state = EngineState.INITIALIZING;
            final Logger l = Logger.INSTANCE;
            l.info("start create vc engine ...");


            // Both strings are JSON arrays built from the downloader's current voice and model
            // configuration.
            final String voiceJsonStr = buildVoiceMapJson();
            final String modelJsonStr = buildModelListJson();

            final SpeechTranscriberRequest.Companion companion = SpeechTranscriberRequest.Companion;
            // Blocks until the native engine answers, and the answer's code is returned unchanged.
            final int ret = companion.getInstance().initEngineData(modelJsonStr, voiceJsonStr, inputSampleRate, outputSampleRate);
            l.info("create vc engine result:" + ret + " inputSampleRate:" + inputSampleRate + " outputSampleRate:" + outputSampleRate);
            return ret;
        }
        return RangeBounds.INSTANCE.getMinValue();
    }

    /**
     * Produces one object per voice config. A voice with bin files 3 and 7 and file name v.bin
     * becomes {"id":…,"binFileIds":[3,7],"localPath":"<modelDir>/v.bin"}. A null map gives [] and
     * a null id list gives an empty binFileIds array.
     */
    public final String buildVoiceMapJson() {
        try {
            final ModelDownloader.Companion companion = ModelDownloader.companion;
            final Map<String, VoiceConfig> voiceConfigs = companion.getInstance().getVoiceConfigs();
            final JSONArray jArray = new JSONArray();
            if (voiceConfigs != null) {
                Iterator<Map.Entry<String, VoiceConfig>> iterator = voiceConfigs.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, VoiceConfig> vc = iterator.next();
                    final JSONObject jVoice = new JSONObject();
                    jVoice.put("id", vc.getValue().getId());

                    final JSONArray jArray2 = new JSONArray();
                    final List<Integer> binFileIds = vc.getValue().getBinFileIds();
                    if (binFileIds != null) {
                        Iterator<Integer> iterator2 = binFileIds.iterator();
                        while (iterator2.hasNext()) {
                            jArray2.put(iterator2.next().intValue());
                        }
                    }
                    jVoice.put("binFileIds", jArray2);
                    jVoice.put("localPath", modelDir + "/" + vc.getValue().getFileName());

                    jArray.put(jVoice);
                }
            }
            return jArray.toString();
        } catch (JSONException e) {
            // JSONException is a checked exception; it is rethrown unchecked, so the method
            // declares nothing.
            throw sneakyThrow(e);
        }
    }

    /**
     * One object per model file with its id, bid and local path under modelDir, in list order; a
     * null list gives [].
     */
    public final String buildModelListJson() {
        try {
            final ModelDownloader.Companion companion = ModelDownloader.companion;
            final List<ModelFile> modelList = companion.getInstance().getModelList();
            final JSONArray jArray = new JSONArray();
            if (modelList != null) {
                Iterator<ModelFile> iterator = modelList.iterator();
                while (iterator.hasNext()) {
                    ModelFile model = iterator.next();
                    final JSONObject jModel = new JSONObject();
                    jModel.put("id", model.getFileId());
                    jModel.put("bid", model.getBid());
                    jModel.put("localPath", modelDir + "/" + model.getFileName());
                    jArray.put(jModel);
                }
            }
            return jArray.toString();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Starts downloading the model with this id through the shared downloader; no state changes
     * here.
     */
    public final void releaseModel(int modelId) {
        final ModelDownloader.Companion companion = ModelDownloader.companion;
        companion.getInstance().startModelDownload(modelId);
    }

    public final VoiceItem getVoice() {
        return voice;
    }


    public final EngineState getEngineState() {
        // Logs on every call, so frequent polling adds a log line each time.
        Logger.INSTANCE.info("getEngineStatus: " + state.name());
        return state;
    }

    /**
     * Lists only voices with a non-null id and name that the downloader marks available; with no
     * configs the list is empty, not null.
     */
    public final ArrayList getAvailableVoices() {
        ArrayList list = new ArrayList();

        final ModelDownloader.Companion companion = ModelDownloader.companion;
        final Map<String, VoiceConfig> voiceConfigs = companion.getInstance().getVoiceConfigs();
        if (voiceConfigs != null) {
            Iterator<Map.Entry<String, VoiceConfig>> iterator2 = voiceConfigs.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<String, VoiceConfig> vc = iterator2.next();
                // 过滤id或名字为空以及不可用的音色
                if (vc.getValue().getId() != null && vc.getValue().getName() != null && vc.getValue().isAvailable())
                    list.add(new VoiceItem(vc.getValue().getId(), vc.getValue().getName(), vc.getValue().getCover()));
            }
        }
        return list;
    }

    /**
     * Returns the downloader's missing size for this voice; changeVoice() treats any value above
     * zero as an incomplete model.
     */
    public final long getModelFileSize(int voice) {
        final ModelDownloader.Companion companion = ModelDownloader.companion;
        return companion.getInstance().getMissingSize(voice);
    }

    // 设置变声音色(异步)
    public final void changeVoice(final VoiceItem voice) {
        // A call made while another switch is pending returns without any callback.
        if (switching) return;
        final DubbingAuthClient.Companion companion = DubbingAuthClient.companion;
        // Each rejection below posts one SET_VOICE notice to the main looper and returns before
        // switching is set.
        if (!companion.getInstance().isAuthorized()) {
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postTokenError(cb));
            }
            Logger.INSTANCE.error("setVoiceId error, token is null");
            return;
        }

        // This local copy shadows the field. Only INITIALIZED, STARTED and STOPPED may switch
        // voices, and CALIBRATING gets its own message.
        EngineState state = VoiceEngine.this.state;
        if (state == EngineState.CALIBRATING) { //状态过滤
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postCalibratingError(cb));
            }
            Logger.INSTANCE.error("setVoiceId error, pro calibrating");
            return;
        } else if (state == EngineState.INITIALIZED || state == EngineState.STARTED || state == EngineState.STOPPED) {
        } else {
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postEngineNotInitError(cb));
            }
            Logger.INSTANCE.error("setVoiceId error, engine not prepare");
            return;
        }

        // Checked before the switch, so a voice is sent to the SDK only when the downloader
        // reports nothing missing.
        long voiceDiff = getModelFileSize(voice.getVoiceId());
        if (voiceDiff > 0) {  // 模型文件不全
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postModelMissing(cb));
            }
            Logger.INSTANCE.error("set voice, model file not found");
            return;
        }

        if (ModelDownloader.companion.getInstance().isVoiceDisabled(voice.getVoiceId())) {
            final EngineCallback cb = callback;
            if (cb != null) {
                final Handler h = handler;
                if (h != null)
                    h.post(() -> postModelError(cb));
            }
            Logger.INSTANCE.error("set voice, voice model error.");
            return;
        }

        // Without a token the voice is set through the license path; with a token it goes through
        // setVoiceAsync with that token. Both callbacks clear switching on every result and record
        // the voice only on SUCCESS.
        if (token == null || token.length() == 0) {
            switching = true;
            // The SDK's own action, code and message are reposted to the app unchanged on the main
            // looper.
            companion.getInstance().setVoice(voice.getVoiceId(), new AuthCallback() {
                @Override
                public void onResult(final EngineTask action, final ResultCode code, final String errorMessage) {
                    switching = false;
                    final Logger l = Logger.INSTANCE;
                    StringBuilder sb = new StringBuilder().append("setVoice: ")
                        .append(voice.getVoiceId())
                        .append(',').append(voice.getName())
                        .append(" result: ")
                        .append(code).append(' ')
                        .append(errorMessage == null ? "" : errorMessage);
                    l.info(sb.toString());
                    if (code == ResultCode.SUCCESS) {
                        VoiceEngine.this.voice = voice;
                    }
                    final EngineCallback cb = VoiceEngine.this.callback;
                    if (cb != null) {
                        final Handler h = VoiceEngine.this.handler;
                        if (h != null)
                            h.post(() -> notifyResult(cb, action, code, errorMessage));
                    }
                }

                private static final void notifyResult(final EngineCallback $cb, final EngineTask $action, final ResultCode $code, final String $errorMessage) {
                    $cb.onResult($action, $code, $errorMessage);
                }
            });
        } else {
            switching = true;
            // This local named callback shadows the field; inside the anonymous class the field is
            // reached as VoiceEngine.this.callback.
            final AuthCallback callback = new AuthCallback() {
                @Override
                public void onResult(final EngineTask action, final ResultCode code, final String errorMessage) {
                    switching = false;
                    final Logger l = Logger.INSTANCE;
                    StringBuilder sb = new StringBuilder().append("setVoice: ")
                        .append(voice.getVoiceId())
                        .append(',').append(voice.getName())
                        .append(" result: ")
                        .append(code).append(' ')
                        .append(errorMessage == null ? "" : errorMessage);
                    l.info(sb.toString());
                    if (code == ResultCode.SUCCESS) {
                        VoiceEngine.this.voice = voice;
                        // After a token-based switch succeeds, the worker schedules its periodic
                        // check with the same token.
                        VoiceEngine.this.worker.scheduleCheck(token);
                    }
                    final EngineCallback cb = VoiceEngine.this.callback;
                    if (cb != null) {
                        final Handler h = VoiceEngine.this.handler;
                        if (h != null)
                            h.post(() -> notifyResult(cb, action, code, errorMessage));
                    }
                }

                private static final void notifyResult(final EngineCallback $cb, final EngineTask $action, final ResultCode $code, final String $errorMessage) {
                    $cb.onResult($action, $code, $errorMessage);
                }
            };
            companion.getInstance().setVoiceAsync(voice.getVoiceId(), token, callback);
        }
    }

    private static final void postTokenError(final EngineCallback $cb) {
        $cb.onResult(EngineTask.SET_VOICE, ResultCode.AUTH_ERROR, "token or license is error");
    }

    private static final void postCalibratingError(final EngineCallback $cb) {
        $cb.onResult(EngineTask.SET_VOICE, ResultCode.AUTH_ERROR, "pro calibrating");

    }
    private static final void postEngineNotInitError(final EngineCallback $cb) {
        $cb.onResult(EngineTask.SET_VOICE, ResultCode.AUTH_ERROR, "engine not initialize");

    }
    private static final void postModelMissing(final EngineCallback $cb) {
        $cb.onResult(EngineTask.SET_VOICE, ResultCode.RESOURCE_ERROR, "set voice, model file not found");
    }
    private static final void postModelError(final EngineCallback $cb) {
        $cb.onResult(EngineTask.SET_VOICE, ResultCode.RESOURCE_ERROR, "voice model error");
    }

    // 变声数据处理(同步)
    public final byte[] transformAudio(final byte[] originData) {
        byte[] result;
        // 状态机过滤
        if (state == EngineState.STARTED && voice != null) {
            final Logger l = Logger.INSTANCE;

            StringBuilder sb2 = new StringBuilder().append(Thread.currentThread().getId()).append(" transform sync start, originData size ").append(originData.length);
            l.verbose(sb2.toString());

            final SpeechTranscriberRequest.Companion companion = SpeechTranscriberRequest.Companion;
            // The SDK's output is returned as is, including null.
            result = companion.getInstance().transfer(originData);

            final Logger l2 = Logger.INSTANCE;
            final String str = new StringBuilder().append(Thread.currentThread().getId()).append(" transform end, result ")
                .append(result != null ? Integer.valueOf(result.length) : null).toString();
            l2.verbose(str);

            return result;
        } else {
            // Pending worker work is cleared on each inactive frame. With mute on, a 640-byte
            // frame while STOPPED yields null; with mute off the same array instance comes back
            // unchanged.
            if (mute) {
                worker.clearPending();
                Logger.INSTANCE.verbose("engine status: " + state.name() + "," +
                    (voice == null ? " voice is null," : "") + " return mute data");
                return null;
            } else {
                worker.clearPending();
                Logger.INSTANCE.verbose("engine status: " + state.name() + "," +
                    (voice == null ? " voice is null," : "") + " return origin data");
                return originData;
            }
        }
    }

    // 启动变声引擎(must call after initialization)
    public final void startEngine() {

        // Allowed from INITIALIZED, STARTED or STOPPED, so a stopped engine can be restarted;
        // other states only log an error, with no callback.
        if (state == EngineState.INITIALIZED || state == EngineState.STARTED || state == EngineState.STOPPED) {
            if (!worker.isAlive()) {
                worker.start();
            }
            // Any non-null token, even an empty one, schedules the worker's periodic check with
            // it.
            if (token != null) {
                worker.scheduleCheck(token);
            }else {
                // 无token且未授权时释放引擎
                final DubbingAuthClient checkAuthClient = DubbingAuthClient.companion.getInstance();
                // Without a token and without authorization the engine is released outright and
                // the method returns. No notice arrives, because releaseEngine() sets the callback
                // to null.
                if (!checkAuthClient.isAuthorized()){
                    releaseEngine();
                    return;
                }
            }

            // onEngineStarted is logged only on the transition into STARTED, not on repeated
            // starts.
            if (state != EngineState.STARTED) {
                Logger.INSTANCE.onEngineStarted();
            }
            state = EngineState.STARTED;
            Logger.INSTANCE.info("engine start");
        } else {

            Logger.INSTANCE.error("engine status " + state.name() + ", can not start");

        }
    }

    public final void stopEngine() {
        // Same states as startEngine(). Stopping cancels the periodic check and drops queued work
        // but keeps the voice, so startEngine() resumes with it.
        if (state == EngineState.INITIALIZED || state == EngineState.STARTED || state == EngineState.STOPPED) {
            state = EngineState.STOPPED;
            worker.cancelCheck();
            worker.clearPending();
            Logger.INSTANCE.info("engine stop");
        } else {
            Logger.INSTANCE.error("engine status " + state.name() + ", can not stop");
        }
    }

    /**
     * Called with Pro mode and the worker's values when calibration succeeds.
     */
    public final void setMode2(final VoiceMode mode, final float intonation, final float pitch) {
        final SpeechTranscriberRequest.Companion companion = SpeechTranscriberRequest.Companion;
        final int ret = companion.getInstance().setMode(mode.getValue(), intonation, pitch);
        // The mode field changes only when the SDK returns the same success value that
        // createEngine checks; any other return keeps the old mode recorded.
        if (ret == RangeBounds.INSTANCE.getMaxValue()) {
            this.mode = mode;
        }
    }

    // release engine resources
    public final void releaseEngine() {
        // State is set first, so transformAudio() and the start and voice paths stop accepting
        // work at once, and initEngine() afterwards reports released.
        state = EngineState.RELEASED;
        Logger.INSTANCE.info("releaseEngine start ...");
        final Handler h = handler;
        // Dropping queued messages discards results not yet delivered; setting the handler to null
        // makes every later post site skip.
        if (h != null) h.removeCallbacksAndMessages(null);
        handler = null;
        // Stop background worker
        worker.exit();
        // Release auth client
        final DubbingAuthClient.Companion adc = DubbingAuthClient.companion;
        // Both the auth client and the downloader are shared singletons, so releasing them affects
        // every other user of those instances.
        adc.getInstance().release();
        // Release model downloader
        final ModelDownloader.Companion mdc = ModelDownloader.companion;
        mdc.getInstance().release();
        // Drop references
        context = null;
        // With the callback null, no later event reaches the app.
        callback = null;
        Logger.INSTANCE.info("releaseEngine end");
    }

    /**
     * Runs the continuation at once when already authorized. Otherwise it logs in with the token
     * and routes the result through onAuthResult. With an empty token only an error is logged, and
     * neither the continuation nor the engine callback runs.
     */
    public final void verifyAuth(final Runnable callback) {
        final DubbingAuthClient.Companion companion = DubbingAuthClient.companion;
        if (!companion.getInstance().isAuthorized()) {
            Logger.INSTANCE.info("auth not legal");
            if (token == null || token.length() == 0) {
                Logger.INSTANCE.error("checkAuth error, token is null");
            } else {
                // The auth client is handed the main handler along with the token.
                companion.getInstance().loginAsync(handler, token, new AuthCallback() {
                    @Override
                    public void onResult(final EngineTask action, final ResultCode code, final String errorMessage) {
                        VoiceEngine.this.onAuthResult(action, code, errorMessage, callback);
                    }
                });
            }
        } else {
            Logger.INSTANCE.info("auth legal");
            callback.run();
        }
    }

    /**
     * License-based counterpart of verifyAuth(): it runs the continuation when authorized,
     * otherwise it checks the license for this app's package name.
     */
    public final void ensureLoggedIn(final Runnable callback) {
        final DubbingAuthClient.Companion companion = DubbingAuthClient.companion;
        if (!companion.getInstance().isAuthorized()) {
            Logger.INSTANCE.info("auth not legal");
            String pkgName = null;
            if (context != null) {
                pkgName = context.getPackageName();
            }
            // A null context, as after releaseEngine(), gives no package name, and the check fails
            // at once as AUTH_ERROR.
            if (pkgName == null || pkgName.length() == 0) {
                onAuthResult(EngineTask.LOGIN, ResultCode.AUTH_ERROR, "package name error", callback);
            } else {
                companion.getInstance().checkLicense2(handler, pkgName, new AuthCallback() {
                    @Override
                    public void onResult(final EngineTask action, final ResultCode code, final String errorMessage) {
                        VoiceEngine.this.onAuthResult(action, code, errorMessage, callback);
                    }
                });
            }
        } else {
            Logger.INSTANCE.info("auth legal");
            callback.run();
        }
    }

    /**
     * Common end point for token login and license checks; it decides whether the prepare
     * continuation runs.
     */
    public final void onAuthResult(final EngineTask action, final ResultCode code, final String errorMessage, final Runnable callback) {
        final Logger l = Logger.INSTANCE;
        final StringBuilder n = new StringBuilder().append("onAuthResult ")
            .append(action.name())
            .append(' ').append(code.name())
            .append(' ').append(errorMessage == null ? "" : errorMessage);
        l.info(n.toString());

        // SUCCESS continues. AUTH_ERROR is passed on as AUTH_ERROR, and any other code becomes
        // SERVER_ERROR. Both failures reset state to IDLE and call the engine callback directly,
        // on whatever thread delivered the result.
        switch (code) {
            case SUCCESS:
                callback.run();
                break;
            case AUTH_ERROR:
                state = EngineState.IDLE;
                final EngineCallback cb = VoiceEngine.this.callback;
                if (cb != null) cb.onResult(EngineTask.LOGIN, ResultCode.AUTH_ERROR, errorMessage);
                break;
            default:
                state = EngineState.IDLE;
                final EngineCallback cb2 = VoiceEngine.this.callback;
                if (cb2 != null) cb2.onResult(EngineTask.LOGIN, ResultCode.SERVER_ERROR, errorMessage);
                break;
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged. At
        // call sites T is inferred as RuntimeException, so no throws clause is needed, and the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
