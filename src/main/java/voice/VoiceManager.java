/*
 * Acts as the single shared controller for recording, converting and playing voice audio. It
 * records microphone PCM into origin.pcm while streaming the same buffers to an engine thread,
 * streams a saved recording through the selected engine voice, and plays back either origin.pcm or
 * a voice<id>.pcm file from the vc folder under the files directory. An int state keeps these jobs
 * exclusive: the start methods check and set it on the caller's thread, then start a worker thread
 * whose loop runs inside the shared lock and sets state back to 0 at the end of a normal run.
 * Engine startup and voice changes finish in the engine callback, and results reach listeners and
 * LiveData through main-thread handler posts.
 */
package voice;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.torrino.dubbingai.model.SelectVoice;
import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.model.db.entity.VoiceTag;

import core.AppContext;
import core.AppLogger;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.billing.AudioLevelCalculator;
import app.billing.ToastHelper;
import app.billing.UserSession;

import kotlin.collections.ArraysKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.dubbing.EngineCallback;
import app.dubbing.EngineState;
import app.dubbing.EngineTask;
import app.dubbing.ResultCode;
import app.dubbing.VoiceEngine;
import app.dubbing.VoiceItem;

import app.voicemodel.DownloadProgress;

import com.torrino.dubbingai.R;

import adapter.TagAdapter;

import app.net.NetworkClient;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reached as one instance through Companion.getInstance. The fields below are shared between the
 * main thread and the worker threads started by startRecording, startPlayback and
 * startPlayOrDownload.
 */
public final class VoiceManager {

    /**
     * Holds the lazily created singleton. getInstance takes the Companion's monitor, so two
     * threads asking at once get the same object; getOrCreate on its own does no locking.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final synchronized VoiceManager getInstance() {
            VoiceManager manager = getOrCreate();
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        /**
         * Both static getSynchronized methods end in Companion.getInstance, so they return the
         * same locked, lazily created instance.
         */
        public static VoiceManager getSynchronized() {
            return VoiceManager.getSynchronized();
        }

        /**
         * Creates the instance on the first call and returns the stored one afterwards; instance
         * is only written here, through setInstance.
         */
        public final VoiceManager getOrCreate() {
            if (VoiceManager.peekInstance() == null) {
                VoiceManager.setInstance(new VoiceManager(null));
            }
            return VoiceManager.peekInstance();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * A second name for the same Companion object.
     */
    public static final Companion COMPANION = Companion;

    public static VoiceManager getSynchronized() {
        return Companion.getInstance();
    }

    /**
     * Resolved once, on first use, to files/vc through CacheDirFactory. Every cache file path in
     * this class is built on it.
     */
    public final Lazy cacheDir;
    /**
     * Receives recorded or converted PCM through enqueueData and end markers through postEnd.
     * ensureEngine gives it the engine and starts it.
     */
    public final VoiceThread engineThread;
    /**
     * Voice the engine is using. It is only replaced from the SET_VOICE success callback, when the
     * engine's voice id equals the pending voice's id.
     */
    public SelectVoice selectedVoice;
    /**
     * Non-null while a change requested by selectVoice waits for the engine's SET_VOICE result. It
     * blocks further selections and is cleared on failure, or on success when the ids match.
     */
    public SelectVoice pendingVoice;
    /**
     * Observer and database LiveData from the last applyTag, kept so the next call can detach the
     * old pair before it attaches a new one.
     */
    public Observer voiceObserver;
    public LiveData voiceSource;
    /**
     * recorder and player are created lazily by initRecorder and initPlayer, and reused while
     * their state stays initialized.
     */
    public AudioRecord recorder;
    public AudioTrack player;
    // 0 idle, 1 recording, 2 playing, 3 converting
    public int state;
    /**
     * Only stored and read through setEnabled and isEnabled in this class.
     */
    public boolean enabled;
    public int recordBufferSize;
    public int playBufferSize;
    /**
     * Polled by recordLoop between reads. stopRecordSoon and requestRecordStop set it, and the
     * loop clears it when it ends.
     */
    public boolean stopRequested;
    /**
     * Chooses onRecordDone over onRecordCancel at the end of a take. Only requestRecordStop sets
     * it, so a stop through stopRecordSoon, or a take with no selected voice, ends as a cancel.
     */
    public boolean recordFinishing;
    public RecordListener recordCallback;
    /**
     * Exit flag for convertLoop. stopDownloadSoon sets it, and so does the loop itself at end of
     * file; it is cleared after the end marker has been consumed.
     */
    public boolean downloadStopRequested;
    /**
     * Exit flag for playbackLoop. stopPlaybackSoon sets it, and so does the loop itself at end of
     * file; it is cleared when the loop finishes.
     */
    public boolean playStopRequested;
    /**
     * Only stored and read through its getter and setter here.
     */
    public boolean downloadPopShowing;

    /**
     * Bound to the main looper, so every listener callback and LiveData write posted through it
     * runs on the main thread. It also carries the one-second 10102 tick.
     */
    public final PlaybackHandler handler;
    /**
     * Held for the whole body of recordLoop, convertLoop and playbackLoop. A newly started worker
     * therefore waits until the previous one has finished its cleanup.
     */
    public final Object lock;
    /**
     * Set by requestStop when a stop arrives during playback or conversion. The ending loop then
     * clears the cache files itself, after closing its input stream.
     */
    public boolean playStopPending;
    public boolean convertStopPending;

    public final int sampleRate;
    public final int playSampleRate;

    public final int channelConfig;
    public final int audioSource;
    public final int audioFormat;
    public VoiceEngine engine;
    /**
     * Set after a successful INITIALIZE result, and cleared by reset. Recording, conversion and
     * voice selection all require it.
     */
    public boolean engineReady;
    /**
     * True from construction or reset until the first successful INITIALIZE.
     */
    public boolean engineIdle;
    /**
     * True while the model is being fetched or prepared. Progress reports set it whenever
     * downloaded differs from total; any PREPARE result clears it.
     */
    public boolean preparing;
    /**
     * Synchronized lists. The add methods skip a listener that is already present, compared by
     * identity.
     */
    public List engineListeners;
    public final List selectListeners;
    public final List playListeners;
    /**
     * Singleton slot, written only by setInstance from Companion.getOrCreate.
     */
    public static VoiceManager instance;
    /**
     * Both LiveData holders are created on first access, starting at null.
     */
    public final Lazy voiceLiveData;
    public final Lazy stateLiveData;

    public VoiceManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Only creates objects and fixed settings. No engine, recorder or player exists until
     * ensureEngine, initRecorder or initPlayer runs.
     */
    public VoiceManager() {
        this.handler = new PlaybackHandler(Looper.getMainLooper());
        this.lock = new Object();
        this.cacheDir = LazyKt.lazy(CacheDirFactory.INSTANCE);
        this.engineThread = new VoiceThread();
        this.sampleRate = 48000;
        this.playSampleRate = 48000;
        // 48000 / 100 * 32 = 15360 bytes per read and per file chunk. For 16-bit samples in one
        // channel this is 7680 samples, or 160 ms at 48 kHz.
        this.recordBufferSize = (this.sampleRate / 100) * 32;
        this.playBufferSize = (this.sampleRate / 100) * 32;
        // The input side uses the platform's default channel setting, while initPlayer builds the
        // output track as mono.
        this.channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
        this.audioSource = MediaRecorder.AudioSource.MIC;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        this.engineIdle = true;
        this.engineListeners = Collections.synchronizedList(new ArrayList());
        this.selectListeners = Collections.synchronizedList(new ArrayList());
        this.playListeners = Collections.synchronizedList(new ArrayList());
        this.voiceLiveData = LazyKt.lazy(VoiceListFactory.INSTANCE);
        this.stateLiveData = LazyKt.lazy(StateLiveDataFactory.INSTANCE);
    }

    /**
     * Static accessors that let the anonymous EngineCallback in ensureEngine, and Companion, read
     * and write this instance's fields.
     */
    public static final void setPreparing(VoiceManager voiceManager, boolean t) {
        voiceManager.preparing = t;
    }

    public static final void setEngineReady(VoiceManager voiceManager, boolean t) {
        voiceManager.engineReady = t;
    }

    public static final void setEngineIdle(VoiceManager voiceManager, boolean t) {
        voiceManager.engineIdle = t;
    }

    public static final void setInstance(VoiceManager voiceManager) {
        instance = voiceManager;
    }

    public static final void setPendingVoice(VoiceManager voiceManager, SelectVoice selectVoice) {
        voiceManager.pendingVoice = selectVoice;
    }

    /**
     * Target of the database observer set up by applyTag. Each emitted list is copied into the
     * voice LiveData, replacing anything loadTagVoices set earlier.
     */
    public static final void onTagVoicesChanged(VoiceManager this$0, List list) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getVoiceLiveData().setValue(list);
    }

    /**
     * Runs on the main thread when posted by seekProgress. It writes the given position into
     * UserSession's getLoginState LiveData, and the message it sends makes PlaybackHandler repeat
     * that value every second.
     */
    public static final void postProgress(long position, VoiceManager this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UserSession.Companion companion = UserSession.Companion;
        companion.getInstance().getLoginState().setValue(position);
        this$0.handler.sendEmptyMessageDelayed(10102, 1000L);
    }

    /**
     * Worker body started by startRecording, with state already 1. Inside the lock it recreates
     * origin.pcm. For each read it writes the buffer to the file, queues it to the engine thread
     * under the selected voice id, and posts ten level values to the main thread. The read loop
     * only runs while a voice with an id above 0 is selected. Without one, the take stops at once,
     * origin.pcm stays empty, and the take ends as a cancel unless a finishing stop was already
     * requested.
     */
    public static final void recordLoop(VoiceManager this$0, AudioRecord recorder) {
        FileOutputStream os = null;
        try {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(recorder, "$this_apply");
            synchronized (this$0.lock) {
                File origin = this$0.createOriginFile();
                os = new FileOutputStream(origin);
                SelectVoice selectVoice = this$0.selectedVoice;
                Voice voice = selectVoice != null ? selectVoice.getVoice() : null;
                Integer voiceId = voice != null ? Integer.valueOf(voice.getId()) : null;
                // onRecordStart is posted under the same voice-id condition that lets the read
                // loop run.
                if (voiceId != null && voiceId.intValue() > 0) {
                    RecordListener callback = this$0.recordCallback;
                    if (callback != null) {
                        this$0.handler.post(() -> notifyRecordStart(callback));
                    }
                }
                // state is read again on every pass, so anything that moves state off 1 also ends
                // the take.
                while (this$0.state == 1 && !this$0.stopRequested && voiceId != null && voiceId.intValue() > 0) {
                    int size = this$0.recordBufferSize;
                    byte[] buffer = new byte[size];
                    AudioRecord audioRecord = this$0.recorder;
                    Intrinsics.checkNotNull(audioRecord);
                    // read returns 0 or a negative error code when it has no data; only positive
                    // counts lead to a write and a queue.
                    if (audioRecord.read(buffer, 0, size) > 0) {
                        os.write(buffer);
                        VoiceThread voiceThread = this$0.engineThread;
                        Intrinsics.checkNotNull(voiceId);
                        voiceThread.enqueueData(voiceId, buffer);
                        double[] pressure = this$0.computePressure(buffer);
                        this$0.handler.post(() -> postRecordPressure(this$0, pressure));
                    }
                }
                // The end marker goes out only under the same condition that allowed data to be
                // queued.
                if (voiceId != null && voiceId.intValue() > 0) {
                    // BooleanRef is a mutable box that the posted lambda can set, because a
                    // captured local variable must be effectively final.
                    BooleanRef done = new BooleanRef();
                    AppLogger.INSTANCE.log("send end");
                    this$0.engineThread.postEnd(() -> markRecordSent(done));
                    // wait until the engine thread has consumed the end marker
                    while (!done.element) {
                        Thread.sleep(200L);
                    }
                }
                // The recorder is stopped before state drops to 0. A later startRecording
                // therefore finds it not recording and can start it again; if it were still
                // recording, startRecording would return to idle without starting a worker.
                recorder.stop();
                os.flush();
                os.close();
                // The stop flag is cleared before state becomes 0, so the next take does not begin
                // with a stale stop request.
                this$0.stopRequested = false;
                this$0.state = 0;
                RecordListener callback2 = this$0.recordCallback;
                if (callback2 != null) {
                    if (this$0.recordFinishing) {
                        this$0.handler.post(() -> notifyRecordDone(callback2));
                    } else {
                        this$0.handler.post(() -> notifyRecordCancel(callback2));
                    }
                }
                // Cleared last, so the next take ends as a cancel unless requestRecordStop is
                // called again.
                this$0.recordFinishing = false;
            }
        } catch (Throwable thrown) {
            // A failed write or an interrupted wait still closes origin.pcm and puts the state
            // back to idle, so later takes, playback and conversion are not blocked.
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this$0.stopRequested = false;
            this$0.state = 0;
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on the engine thread when that thread reaches the end marker. Setting the box ends the
     * 200 ms polling wait in recordLoop.
     */
    public static final void markRecordSent(BooleanRef $done) {
        Intrinsics.checkNotNullParameter($done, "$done");
        $done.element = true;
    }

    /**
     * The three notify helpers run on the main thread, posted from recordLoop with the callback
     * that was current at that moment.
     */
    public static final void notifyRecordDone(RecordListener listener) {
        Intrinsics.checkNotNullParameter(listener, "$this_apply");
        listener.onRecordDone();
    }

    public static final void notifyRecordCancel(RecordListener listener) {
        Intrinsics.checkNotNullParameter(listener, "$this_apply");
        listener.onRecordCancel();
    }

    public static final void notifyRecordStart(RecordListener listener) {
        Intrinsics.checkNotNullParameter(listener, "$this_apply");
        listener.onRecordStart();
    }

    /**
     * Main-thread half of the per-buffer level update. Recording levels go to the engine
     * listeners' onPressure, not to play listeners.
     */
    public static final void postRecordPressure(VoiceManager this$0, double[] $pressure) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($pressure, "$pressure");
        this$0.fireRecordPressure($pressure);
    }

    /**
     * Posted by startPlayOrDownload when the voice file already exists, so onPlayVoice fires
     * without a conversion pass.
     */
    public static final void postPlayVoiceCached(VoiceManager this$0, SelectVoice voice) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(voice);
        this$0.firePlayVoice(voice);
    }

    /**
     * Worker body started by startPlayOrDownload, with state already 3. Inside the lock it streams
     * origin.pcm to the engine thread in recordBufferSize chunks under voiceId, until end of file
     * or a stop. It then sends an end marker, waits until it is consumed, returns to idle and
     * posts onPlayVoice for pSelect. The onPlayVoice post happens whether the pass reached the end
     * or was stopped early.
     */
    public static final void convertLoop(VoiceManager this$0, File origin, int voiceId, SelectVoice pSelect) {
        try {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            synchronized (this$0.lock) {
                FileInputStream fis = new FileInputStream(origin);
                while (this$0.state == 3 && !this$0.downloadStopRequested) {
                    byte[] buffer = new byte[this$0.recordBufferSize];
                    // read returns -1 at end of file. The loop then reuses downloadStopRequested
                    // as its own exit flag, which is why the flag is cleared again after the wait.
                    if (fis.read(buffer) > 0) {
                        this$0.engineThread.enqueueData(voiceId, buffer);
                        continue;
                    }
                    this$0.downloadStopRequested = true;
                }
                BooleanRef done = new BooleanRef();
                this$0.engineThread.postEnd(() -> markConvertSent(done));
                while (!done.element) {
                    Thread.sleep(200L);
                }
                fis.close();
                this$0.downloadStopRequested = false;
                // A requestStop that arrived during conversion deletes the cache only here, after
                // the input stream is closed.
                if (this$0.convertStopPending) {
                    this$0.convertStopPending = false;
                    this$0.clearCacheFiles();
                }
                this$0.state = 0;
                this$0.handler.post(() -> postPlayVoiceConverted(this$0, pSelect));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on the engine thread when it reaches the end marker, ending the 200 ms polling wait in
     * convertLoop.
     */
    public static final void markConvertSent(BooleanRef $done) {
        Intrinsics.checkNotNullParameter($done, "$done");
        $done.element = true;
    }

    /**
     * Main-thread callback after a conversion pass; it has the same effect as postPlayVoiceCached.
     */
    public static final void postPlayVoiceConverted(VoiceManager this$0, SelectVoice voice) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(voice);
        this$0.firePlayVoice(voice);
    }

    /**
     * Main-thread target of the list that loadTagVoices hands to runOnUi.
     */
    public static final void onTagVoicesLoaded(VoiceManager this$0, List list) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getVoiceLiveData().setValue(list);
    }

    public static final VoiceEngine getEngine(VoiceManager voiceManager) {
        return voiceManager.engine;
    }

    public static final boolean isEngineIdle(VoiceManager voiceManager) {
        return voiceManager.engineIdle;
    }

    public static final VoiceManager peekInstance() {
        return instance;
    }

    public static final SelectVoice getPendingVoice(VoiceManager voiceManager) {
        return voiceManager.pendingVoice;
    }

    /**
     * Worker body started by startPlayback, with state already 2. A missing or empty file skips
     * straight to cleanup, so listeners still get onPlayStart followed by onPlayEnd.
     * WRITE_BLOCKING makes each write wait for room in the track, so the loop moves at playback
     * speed and checks the stop flag about once per chunk.
     */
    public static final void playbackLoop(VoiceManager this$0, int voiceId, AudioTrack track) {
        try {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(track, "$this_apply");
            synchronized (this$0.lock) {
                this$0.handler.post(() -> postPlayStart(this$0));
                File file;
                // playDefault passes 0 and so plays origin.pcm. playSelected passes the selected
                // voice's id, or 0 when nothing is selected.
                if (voiceId == 0) {
                    file = this$0.getOriginFile();
                } else {
                    file = this$0.getVoiceFile(voiceId);
                }
                if (file != null) {
                    FileInputStream fis = new FileInputStream(file);
                    while (this$0.state == 2 && !this$0.playStopRequested) {
                        byte[] buffer = new byte[this$0.recordBufferSize];
                        int read = fis.read(buffer);
                        if (read > 0) {
                            // Only the bytes actually read are written. The level update still
                            // measures the whole array, whose unread tail is zeros on a short
                            // final read.
                            track.write(buffer, 0, read, AudioTrack.WRITE_BLOCKING);
                            double[] pressure = this$0.computePressure(buffer);
                            this$0.handler.post(() -> postPlaybackPressure(this$0, pressure));
                            continue;
                        }
                        this$0.playStopRequested = true;
                    }
                    fis.close();
                }
                this$0.playStopRequested = false;
                // A requestStop that arrived during playback clears the cache only here, after the
                // file stream is closed.
                if (this$0.playStopPending) {
                    this$0.playStopPending = false;
                    this$0.clearCacheFiles();
                }
                this$0.state = 0;
                // onPlayEnd is posted before track.stop(). In stream mode, stop lets the track
                // finish playing the data already written.
                this$0.handler.post(() -> postPlayEnd(this$0));
                track.stop();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static forwarders used by the EngineCallback in ensureEngine.
     */
    public static final void dispatchEngineProgress(VoiceManager voiceManager, DownloadProgress progress) {
        voiceManager.fireEngineProgress(progress);
    }

    public static final void postPlayStart(VoiceManager this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.firePlayStart();
    }

    public static final void dispatchEngineInit(VoiceManager voiceManager, boolean first) {
        voiceManager.fireEngineInit(first);
    }

    public static final void postPlaybackPressure(VoiceManager this$0, double[] $pressure) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($pressure, "$pressure");
        this$0.firePlaybackPressure($pressure);
    }

    public static final void dispatchSelectVoice(VoiceManager voiceManager, SelectVoice selectVoice) {
        voiceManager.fireSelectVoice(selectVoice);
    }

    public static final void postPlayEnd(VoiceManager this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.firePlayEnd();
    }

    public static final void dispatchSelectedVoice(VoiceManager voiceManager) {
        voiceManager.fireSelectedVoice();
    }

    public static final void setSelectedVoice(VoiceManager voiceManager, SelectVoice selectVoice) {
        voiceManager.selectedVoice = selectVoice;
    }

    /**
     * Linear search of the engine's available voices by id. It returns null when there is no
     * engine or no entry matches, which selectVoice reports as unsupported.
     */
    public final VoiceItem findEngineVoice(int voiceId) {
        VoiceEngine voiceEngine = this.engine;
        Iterable iterable;
        if (voiceEngine != null) {
            iterable = voiceEngine.getAvailableVoices();
        } else {
            iterable = null;
        }
        if (iterable != null) {
            for (VoiceItem item : (Iterable<VoiceItem>) iterable) {
                if (item.getVoiceId() == voiceId) {
                    return item;
                }
            }
        }
        return null;
    }

    public final boolean isPreparing() {
        return this.preparing;
    }

    public final boolean isEngineReady() {
        return this.engineReady;
    }

    public final boolean isDownloadPopShowing() {
        return this.downloadPopShowing;
    }

    public final void setDownloadPopShowing(boolean showing) {
        this.downloadPopShowing = showing;
    }

    /**
     * Called from the engine callback after preparing has been updated, so a listener that reads
     * isPreparing sees the value for this report.
     */
    public final void fireEngineProgress(DownloadProgress progress) {
        List mEngineListeners = this.engineListeners;
        Intrinsics.checkNotNullExpressionValue(mEngineListeners, "mEngineListeners");
        if (!mEngineListeners.isEmpty()) {
            // A copy: this runs on the download thread while the UI may add or remove listeners.
            Iterable mEngineListeners2 = new ArrayList(this.engineListeners);
            Intrinsics.checkNotNullExpressionValue(mEngineListeners2, "mEngineListeners");
            for (EngineListener listener : (Iterable<EngineListener>) mEngineListeners2) {
                listener.onProgress(progress);
            }
        }
    }

    public final void fireEngineInit(boolean state) {
        List mEngineListeners = this.engineListeners;
        Intrinsics.checkNotNullExpressionValue(mEngineListeners, "mEngineListeners");
        if (!mEngineListeners.isEmpty()) {
            // A copy: a listener may register another one (Home's onInit opens the download popup).
            Iterable mEngineListeners2 = new ArrayList(this.engineListeners);
            Intrinsics.checkNotNullExpressionValue(mEngineListeners2, "mEngineListeners");
            for (EngineListener listener : (Iterable<EngineListener>) mEngineListeners2) {
                listener.onInit(state);
            }
        }
    }

    /**
     * Unlike the two engine notifiers above, the play and select notifiers iterate the live list
     * rather than a copy. A callback must therefore not add or remove listeners of the list being
     * notified.
     */
    public final void firePlayEnd() {
        List mPlayListeners = this.playListeners;
        Intrinsics.checkNotNullExpressionValue(mPlayListeners, "mPlayListeners");
        if (!mPlayListeners.isEmpty()) {
            Iterable mPlayListeners2 = this.playListeners;
            Intrinsics.checkNotNullExpressionValue(mPlayListeners2, "mPlayListeners");
            for (PlayListener listener : (Iterable<PlayListener>) mPlayListeners2) {
                listener.onPlayEnd();
            }
        }
    }

    /**
     * Posted from playbackLoop before the file is opened.
     */
    public final void firePlayStart() {
        List mPlayListeners = this.playListeners;
        Intrinsics.checkNotNullExpressionValue(mPlayListeners, "mPlayListeners");
        if (!mPlayListeners.isEmpty()) {
            Iterable mPlayListeners2 = this.playListeners;
            Intrinsics.checkNotNullExpressionValue(mPlayListeners2, "mPlayListeners");
            for (PlayListener listener : (Iterable<PlayListener>) mPlayListeners2) {
                listener.onPlayStart();
            }
        }
    }

    /**
     * Posted after a conversion pass ends, or directly when the converted file is already cached.
     */
    public final void firePlayVoice(SelectVoice selectVoice) {
        List mPlayListeners = this.playListeners;
        Intrinsics.checkNotNullExpressionValue(mPlayListeners, "mPlayListeners");
        if (!mPlayListeners.isEmpty()) {
            Iterable mPlayListeners2 = this.playListeners;
            Intrinsics.checkNotNullExpressionValue(mPlayListeners2, "mPlayListeners");
            for (PlayListener listener : (Iterable<PlayListener>) mPlayListeners2) {
                listener.onPlayVoice(selectVoice);
            }
        }
    }

    /**
     * Each call carries the ten levels that computePressure made from one chunk.
     */
    public final void firePlaybackPressure(double[] arr) {
        List mPlayListeners = this.playListeners;
        Intrinsics.checkNotNullExpressionValue(mPlayListeners, "mPlayListeners");
        if (!mPlayListeners.isEmpty()) {
            Iterable mPlayListeners2 = this.playListeners;
            Intrinsics.checkNotNullExpressionValue(mPlayListeners2, "mPlayListeners");
            for (PlayListener listener : (Iterable<PlayListener>) mPlayListeners2) {
                listener.onPlayPressure(arr);
            }
        }
    }

    /**
     * Recording levels go to engine listeners, iterating the live list.
     */
    public final void fireRecordPressure(double[] arr) {
        List mEngineListeners = this.engineListeners;
        Intrinsics.checkNotNullExpressionValue(mEngineListeners, "mEngineListeners");
        if (!mEngineListeners.isEmpty()) {
            Iterable mEngineListeners2 = this.engineListeners;
            Intrinsics.checkNotNullExpressionValue(mEngineListeners2, "mEngineListeners");
            for (EngineListener listener : (Iterable<EngineListener>) mEngineListeners2) {
                listener.onPressure(arr);
            }
        }
    }

    /**
     * Fired only from the SET_VOICE failure path, with the voice that could not be applied.
     */
    public final void fireSelectVoice(SelectVoice selectVoice) {
        List mSelectVoiceListeners = this.selectListeners;
        Intrinsics.checkNotNullExpressionValue(mSelectVoiceListeners, "mSelectVoiceListeners");
        if (!mSelectVoiceListeners.isEmpty()) {
            Iterable mSelectVoiceListeners2 = this.selectListeners;
            Intrinsics.checkNotNullExpressionValue(mSelectVoiceListeners2, "mSelectVoiceListeners");
            for (SelectVoiceListener listener : (Iterable<SelectVoiceListener>) mSelectVoiceListeners2) {
                listener.onSelectVoice(selectVoice);
            }
        }
    }

    /**
     * Does nothing while selectedVoice is null; otherwise it reports that voice through
     * onSelected.
     */
    public final void fireSelectedVoice() {
        List mSelectVoiceListeners = this.selectListeners;
        Intrinsics.checkNotNullExpressionValue(mSelectVoiceListeners, "mSelectVoiceListeners");
        if (!mSelectVoiceListeners.isEmpty()) {
            SelectVoice selectVoice = this.selectedVoice;
            if (selectVoice != null) {
                Iterable mSelectVoiceListeners2 = this.selectListeners;
                Intrinsics.checkNotNullExpressionValue(mSelectVoiceListeners2, "mSelectVoiceListeners");
                for (SelectVoiceListener listener : (Iterable<SelectVoiceListener>) mSelectVoiceListeners2) {
                    listener.onSelected(selectVoice);
                }
            }
        }
    }

    public final MutableLiveData getVoiceLiveData() {
        return (MutableLiveData) this.voiceLiveData.getValue();
    }

    /**
     * Receives whichever list was last set by applyTag or loadTagVoices.
     */
    public final void observeVoiceList(LifecycleOwner lifecycleOwner, Observer observer) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        getVoiceLiveData().observe(lifecycleOwner, observer);
    }

    /**
     * Switches the voice list to a database query for one tag. It detaches the previous observer
     * from its old source first, so emissions for an earlier tag stop overwriting the list. The
     * tag id is wrapped in commas before the query; for example, tag 7 is passed as ",7,".
     */
    public final void applyTag(LifecycleOwner lifecycleOwner, int tagId) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Observer oldObserver = this.voiceObserver;
        if (oldObserver != null) {
            LiveData oldSource = this.voiceSource;
            if (oldSource != null) {
                oldSource.removeObserver(oldObserver);
            }
        }
        this.voiceSource = null;
        this.voiceObserver = null;
        this.voiceSource = AppDatabase.Companion.getInstance().voiceDao().getAllByTag("," + tagId + ",");
        // Each call makes a new observer lambda, so the stored reference is the only way to remove
        // it later.
        this.voiceObserver = (Observer<List>) list -> onTagVoicesChanged(this, list);
        Observer observer = this.voiceObserver;
        LiveData liveData = this.voiceSource;
        if (liveData != null) {
            liveData.observe(lifecycleOwner, observer);
        }
    }

    /**
     * Queries all tags, then the voices of the first tag, on the caller's thread, and hands the
     * list to runOnUi to set the voice LiveData. When the tag list is null or empty, nothing is
     * set.
     */
    public final void loadTagVoices() {
        AppDatabase.Companion companion = AppDatabase.Companion;
        List<VoiceTag> tags = companion.getInstance().voiceDao().getAllTagsData();
        if (tags != null && !tags.isEmpty()) {
            VoiceTag first = tags.get(0);
            List voices = companion.getInstance().voiceDao().getAllByTagData("," + first.getId() + ",");
            AppContext.INSTANCE.getContext().runOnUi(() -> onTagVoicesLoaded(this, voices));
        }
    }

    public final MutableLiveData getStateLiveData() {
        return (MutableLiveData) this.stateLiveData.getValue();
    }

    /**
     * Tapping the tag that is already selected does nothing. Example: with (2, 5) stored, a call
     * with index 4 and tag 9 stores (4, 9) and refreshes items 2 and 4. A call with tag 5 at any
     * index returns early.
     */
    public final void updateTagSelection(int index, int tagId, TagAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        SelectTag oldSelect = (SelectTag) getStateLiveData().getValue();
        if (oldSelect != null && tagId == oldSelect.getTagId()) {
            return;
        }
        // Read before setValue, so the old index can still be refreshed after the new selection is
        // stored.
        SelectTag oldSelect2 = (SelectTag) getStateLiveData().getValue();
        getStateLiveData().setValue(new SelectTag(index, tagId));
        if (oldSelect2 != null) {
            adapter.refreshItem(oldSelect2.getIndex());
        }
        SelectTag newSelect = (SelectTag) getStateLiveData().getValue();
        if (newSelect != null) {
            adapter.refreshItem(newSelect.getIndex());
        }
    }

    /**
     * A new listener is told the current selection at once, on the calling thread, so it does not
     * have to wait for the next change.
     */
    public final void addSelectListener(SelectVoiceListener listener) {
        if (listener != null) {
            for (Object element : this.selectListeners) {
                if (listener == element) {
                    return;
                }
            }
            this.selectListeners.add(listener);
            SelectVoice selectedVoice = this.selectedVoice;
            if (selectedVoice != null) {
                listener.onSelected(selectedVoice);
            }
        }
    }

    /**
     * Finds the first entry identical to the listener by walking the iterator, then removes it by
     * index. equals is not used, so only the very same object is removed.
     */
    public final void removeSelectListener(SelectVoiceListener listener) {
        if (listener != null) {
            Iterator iterator = this.selectListeners.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                } else if (listener != iterator.next()) {
                    index++;
                } else {
                    break;
                }
            }
            if (index > -1) {
                this.selectListeners.remove(index);
            }
        }
    }

    /**
     * Same identity check as addSelectListener, but nothing is replayed to the new listener.
     */
    public final void addPlayListener(PlayListener listener) {
        if (listener != null) {
            for (Object element : this.playListeners) {
                if (listener == element) {
                    return;
                }
            }
            this.playListeners.add(listener);
        }
    }

    /**
     * Same identity lookup and index removal as removeSelectListener.
     */
    public final void removePlayListener(PlayListener listener) {
        if (listener != null) {
            Iterator iterator = this.playListeners.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                } else if (listener != iterator.next()) {
                    index++;
                } else {
                    break;
                }
            }
            if (index > -1) {
                this.playListeners.remove(index);
            }
        }
    }

    /**
     * Same identity check as the other add methods; no state is replayed.
     */
    public final void addEngineListener(EngineListener listener) {
        if (listener != null) {
            for (Object element : this.engineListeners) {
                if (listener == element) {
                    return;
                }
            }
            this.engineListeners.add(listener);
        }
    }

    /**
     * Same identity lookup and index removal as removeSelectListener.
     */
    public final void removeEngineListener(EngineListener listener) {
        if (listener != null) {
            Iterator iterator = this.engineListeners.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                } else if (listener != iterator.next()) {
                    index++;
                } else {
                    break;
                }
            }
            if (index > -1) {
                this.engineListeners.remove(index);
            }
        }
    }

    /**
     * Sets preparing and asks the engine to release the model for this voice id. preparing is
     * cleared later by a PREPARE result or by a complete progress report; without an engine, only
     * the flag changes.
     */
    public final void setVoiceAsSelected(Voice voice) {
        Intrinsics.checkNotNullParameter(voice, "voice");
        this.preparing = true;
        VoiceEngine voiceEngine = this.engine;
        if (voiceEngine != null) {
            voiceEngine.releaseModel(voice.getId());
        }
    }

    /**
     * Returns the engine flags to their construction values and drops the engine. The next
     * ensureEngine then builds a new one, and its first init again reports onInit(true).
     */
    public final void reset() {
        this.engineReady = false;
        this.engineIdle = true;
        this.preparing = false;
        VoiceEngine voiceEngine = this.engine;
        if (voiceEngine != null) {
            voiceEngine.releaseEngine();
        }
        this.engine = null;
    }

    /**
     * Can be called repeatedly. It builds the engine once, with the auth token, lazy mode and 48
     * kHz in and out, and hands it to the engine thread. It then asks the engine to prepare unless
     * a prepare is already running, and starts the engine thread if it is not alive. The rest of
     * startup happens in the callback: a successful PREPARE calls initEngine, and a successful
     * INITIALIZE marks the engine ready and starts it.
     */
    public final void ensureEngine() {
        if (this.engine == null) {
            String token = NetworkClient.INSTANCE.getAuthHeader();
            AppLogger.INSTANCE.log("引擎token：***");
            this.engine = new VoiceEngine.Builder(AppContext.INSTANCE.getContext()).setToken(token).setLazyMode(true).setMute(false).setInputSampleRate(this.sampleRate).setOutputSampleRate(this.playSampleRate).setCallback(new EngineCallback() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    Intrinsics.checkNotNullParameter(progress, "progress");
                    // Example: 40 of 100 downloaded keeps preparing true; 100 of 100 sets it
                    // false.
                    VoiceManager.setPreparing(VoiceManager.this, progress.getDownloaded() != progress.getTotal());
                    VoiceManager.dispatchEngineProgress(VoiceManager.this, progress);
                }

                @Override
                public void onResult(EngineTask action, ResultCode status, String errMsg) {
                    Intrinsics.checkNotNullParameter(action, "action");
                    Intrinsics.checkNotNullParameter(status, "status");
                    // Any PREPARE result, successful or not, ends preparing.
                    if (action == EngineTask.PREPARE) {
                        VoiceManager.setPreparing(VoiceManager.this, false);
                    }
                    if (action == EngineTask.PREPARE && status == ResultCode.SUCCESS) {
                        VoiceEngine voiceEngine = VoiceManager.getEngine(VoiceManager.this);
                        Intrinsics.checkNotNull(voiceEngine);
                        voiceEngine.initEngine();
                        AppLogger.INSTANCE.log("engine prepare success");
                    } else if (action == EngineTask.INITIALIZE && status == ResultCode.SUCCESS) {
                        VoiceManager.setEngineReady(VoiceManager.this, true);
                        VoiceEngine voiceEngine2 = VoiceManager.getEngine(VoiceManager.this);
                        Intrinsics.checkNotNull(voiceEngine2);
                        voiceEngine2.startEngine();
                        // onInit receives engineIdle before it is cleared, so it is true on the
                        // first init after construction or reset and false on later ones.
                        VoiceManager.dispatchEngineInit(VoiceManager.this, VoiceManager.isEngineIdle(VoiceManager.this));
                        VoiceManager.setEngineIdle(VoiceManager.this, false);
                        AppLogger.INSTANCE.log("engine init success");
                    } else if (action == EngineTask.SET_VOICE) {
                        if (status == ResultCode.SUCCESS) {
                            SelectVoice pending = VoiceManager.getPendingVoice(VoiceManager.this);
                            Voice voice = pending != null ? pending.getVoice() : null;
                            Integer voiceId = voice != null ? Integer.valueOf(voice.getId()) : null;
                            VoiceEngine voiceEngine3 = VoiceManager.getEngine(VoiceManager.this);
                            Intrinsics.checkNotNull(voiceEngine3);
                            VoiceItem engineVoice = voiceEngine3.getVoice();
                            Integer engineVoiceId = engineVoice != null ? Integer.valueOf(engineVoice.getVoiceId()) : null;
                            // The pending voice is promoted only if the engine now reports the
                            // same voice id; otherwise pendingVoice is left as it is.
                            if (Intrinsics.areEqual(voiceId, engineVoiceId)) {
                                VoiceManager.setSelectedVoice(VoiceManager.this, VoiceManager.getPendingVoice(VoiceManager.this));
                                VoiceManager.setPendingVoice(VoiceManager.this, null);
                                VoiceManager.dispatchSelectedVoice(VoiceManager.this);
                            }
                        } else {
                            // errMsg is shown as a toast when present. Listeners get onSelectVoice
                            // with the voice that failed, and the pending slot is freed so a new
                            // selection can start.
                            if (errMsg != null) {
                                ToastHelper.INSTANCE.postToast(errMsg);
                            }
                            SelectVoice pending = VoiceManager.getPendingVoice(VoiceManager.this);
                            if (pending != null) {
                                VoiceManager.dispatchSelectVoice(VoiceManager.this, pending);
                            }
                            VoiceManager.setPendingVoice(VoiceManager.this, null);
                        }
                    }
                }
            }).build();
            VoiceThread voiceThread = this.engineThread;
            VoiceEngine voiceEngine = this.engine;
            Intrinsics.checkNotNull(voiceEngine);
            voiceThread.setEngine(voiceEngine);
        }
        VoiceEngine voiceEngine2 = this.engine;
        // prepare is skipped only while the engine reports PREPARING, so repeated calls during a
        // download do not start a second prepare.
        if (voiceEngine2 != null && voiceEngine2.getEngineState() != EngineState.PREPARING) {
            voiceEngine2.prepare();
        }
        if (!this.engineThread.isAlive()) {
            this.engineThread.start();
        }
    }

    /**
     * Playback and conversion are only flagged to stop, and the worker clears the cache when it
     * finishes. In any other state the cache is deleted here at once.
     */
    public final void requestStop() {
        int state = this.state;
        if (state == 2) {
            stopPlaybackSoon();
            this.playStopPending = true;
        } else if (state == 3) {
            stopDownloadSoon();
            this.convertStopPending = true;
        } else {
            clearCacheFiles();
        }
    }

    public final void setRecordCallback(RecordListener callback) {
        this.recordCallback = callback;
    }

    /**
     * Unlike stopRecordSoon, this also sets recordFinishing, so the take ends with onRecordDone
     * instead of onRecordCancel.
     */
    public final void requestRecordStop() {
        if (this.state == 1) {
            this.stopRequested = true;
            this.recordFinishing = true;
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void playDefault() {
        startPlayback(0);
    }

    public final void playSelected() {
        SelectVoice selectVoice = this.selectedVoice;
        Voice voice = selectVoice != null ? selectVoice.getVoice() : null;
        // With no selected voice the id is 0, which makes playbackLoop use origin.pcm.
        int voiceId = voice != null ? voice.getId() : 0;
        startPlayback(voiceId);
    }

    /**
     * Cancels any queued 10102 tick, then writes the position on the main thread and schedules the
     * next tick, so the one-second cycle restarts from this value.
     */
    public final void seekProgress(long progress) {
        this.handler.removeMessages(10102);
        this.handler.post(() -> postProgress(progress, this));
    }

    /**
     * Mirrors two of selectVoice's checks only. selectVoice can still refuse for a running
     * conversion, the same voice, a model that needs downloading, or an id the engine does not
     * know.
     */
    public final boolean canSelectVoice() {
        return this.pendingVoice == null && isEngineReady();
    }

    /**
     * Starts an asynchronous voice change and returns true only when the request was sent; the
     * outcome arrives in the SET_VOICE branch of the engine callback. The checks run in order:
     * engine ready, not converting, no change pending, not already selected, no model download
     * needed, voice known to the engine.
     */
    public final boolean selectVoice(int index, int tagId, Voice voice) {
        long modelSize;
        Intrinsics.checkNotNullParameter(voice, "voice");
        if (this.engine == null || !this.engineReady) {
            AppLogger.INSTANCE.log("engine not ready");
            return false;
        }
        if (this.state == 3) {
            AppLogger.INSTANCE.log("engine processing");
            return false;
        }
        if (this.pendingVoice != null) {
            SelectVoice pending = this.pendingVoice;
            Voice pendingData = pending != null ? pending.getVoice() : null;
            Integer pendingId = pendingData != null ? Integer.valueOf(pendingData.getId()) : null;
            AppLogger.INSTANCE.log(new StringBuilder().append(pendingId).append(" is setting").toString());
            return false;
        }
        SelectVoice selectVoice = this.selectedVoice;
        Voice selected = selectVoice != null ? selectVoice.getVoice() : null;
        // -1 stands for no selection, so it cannot match the id of the voice passed in.
        int selectedVoiceId = selected != null ? selected.getId() : -1;
        Integer selectedId = selected != null ? Integer.valueOf(selected.getId()) : null;
        if (voice.getId() == selectedVoiceId) {
            AppLogger.INSTANCE.log(new StringBuilder().append(selectedId).append(" has set").toString());
            return false;
        }
        VoiceEngine voiceEngine = this.engine;
        if (voiceEngine != null) {
            modelSize = voiceEngine.getModelFileSize(voice.getId());
        } else {
            modelSize = 0L;
        }
        // A positive model size means files still have to be fetched first; getDownloadSize
        // returns the same number.
        if (modelSize > 0L) {
            AppLogger.INSTANCE.log(new StringBuilder().append(selectedId).append(" need download mode file ").append(modelSize).toString());
            return false;
        }
        VoiceItem target = findEngineVoice(voice.getId());
        if (target == null) {
            AppLogger.INSTANCE.log("engine not support " + voice.getId());
            ToastHelper.INSTANCE.postToast("Not support");
            return false;
        }
        // Playback is only asked to stop, and the engine thread is stopped asynchronously, so
        // neither waits here before the voice change is sent.
        if (this.state == 2) {
            stopPlaybackSoon();
        }
        this.engineThread.stopEngineAsync();
        // pendingVoice is set before changeVoice, so the callback can find it even if the result
        // arrives quickly.
        this.pendingVoice = new SelectVoice(index, tagId, voice);
        VoiceEngine voiceEngine2 = this.engine;
        if (voiceEngine2 != null) {
            voiceEngine2.changeVoice(target);
        }
        VoiceEngine voiceEngine3 = this.engine;
        if (voiceEngine3 != null) {
            voiceEngine3.startEngine();
        }
        return true;
    }

    public final long getDownloadSize(int voiceId) {
        VoiceEngine voiceEngine = this.engine;
        if (voiceEngine != null) {
            return voiceEngine.getModelFileSize(voiceId);
        }
        return 0L;
    }

    /**
     * Returns without action unless idle. State moves to 2 before the player is built, so a second
     * call in the meantime returns early; if the track is already playing, state goes back to 0
     * and nothing starts.
     */
    public final void startPlayback(int voiceId) {
        if (this.state != 0) {
            return;
        }
        this.state = 2;
        initPlayer();
        AudioTrack audioTrack = this.player;
        if (audioTrack != null) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
                // Cleared on this thread before the worker starts, so a stale request cannot end
                // the new run at once.
                this.playStopRequested = false;
                new Thread(() -> playbackLoop(this, voiceId, audioTrack)).start();
                return;
            }
            this.state = 0;
        }
    }

    /**
     * Needs idle state, a ready engine, a selected voice with an id above 0, and a non-empty
     * origin.pcm. If voice<id>.pcm already has data, listeners get onPlayVoice at once; otherwise
     * a conversion pass runs first and posts onPlayVoice when it ends.
     */
    public final void startPlayOrDownload() {
        if (this.state != 0 || !this.engineReady) {
            return;
        }
        SelectVoice selected = this.selectedVoice;
        Voice voice = selected != null ? selected.getVoice() : null;
        int voiceId = voice != null ? voice.getId() : 0;
        File origin = getOriginFile();
        if (voiceId <= 0 || origin == null) {
            return;
        }
        File voiceFile = getVoiceFile(voiceId);
        // Example: voice 12 is selected, origin.pcm holds 30720 bytes and voice12.pcm is absent.
        // State becomes 3, and convertLoop sends two 15360-byte chunks before its end marker.
        if (voiceFile == null || !voiceFile.exists() || voiceFile.length() <= 0L) {
            this.state = 3;
            new Thread(() -> convertLoop(this, origin, voiceId, selected)).start();
            return;
        }
        this.handler.post(() -> postPlayVoiceCached(this, selected));
    }

    /**
     * Each stop method only sets a flag when the matching job is running. The worker notices it at
     * its next loop check, so the call returns before the job has ended.
     */
    public final void stopRecordSoon() {
        if (this.state == 1) {
            this.stopRequested = true;
        }
    }

    public final void stopDownloadSoon() {
        if (this.state == 3) {
            this.downloadStopRequested = true;
        }
    }

    public final void stopPlaybackSoon() {
        if (this.state == 2) {
            this.playStopRequested = true;
        }
    }

    /**
     * Refuses with a toast when another job is running or the engine is not ready. The engine is
     * started before the recorder; if the recorder is already recording, state returns to 0 and no
     * worker starts.
     */
    public final void startRecording() {
        if (this.state != 0 || !this.engineReady) {
            ToastHelper.INSTANCE.showToastRes(R.string.recording_busy);
            return;
        }
        this.state = 1;
        initRecorder();
        VoiceEngine voiceEngine = this.engine;
        if (voiceEngine != null) {
            voiceEngine.startEngine();
        }
        AudioRecord audioRecord = this.recorder;
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.startRecording();
                new Thread(() -> recordLoop(this, audioRecord)).start();
                return;
            }
            this.state = 0;
        }
    }

    /**
     * Reuses the current recorder unless it is missing or failed to initialize. The buffer size
     * passed is recordBufferSize, 15360 bytes.
     */
    public final void initRecorder() {
        AudioRecord recorder = this.recorder;
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, this.channelConfig, this.audioFormat, this.recordBufferSize);
        }
    }

    /**
     * Builds a streaming, mono, 16-bit track at playSampleRate with a 15360-byte buffer, but only
     * when no track exists or the last one failed to initialize.
     */
    public final void initPlayer() {
        AudioTrack player = this.player;
        if (player == null || player.getState() != AudioTrack.STATE_INITIALIZED) {
            this.player = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(this.playSampleRate).setEncoding(this.audioFormat).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(this.playBufferSize).build();
        }
    }

    /**
     * Falls back to the pending voice while the first selection is still being applied.
     */
    public final SelectVoice getCurrentVoice() {
        SelectVoice selectVoice = this.selectedVoice;
        return selectVoice == null ? this.pendingVoice : selectVoice;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Returns null both when origin.pcm is missing and when it is empty, as after a take with no
     * selected voice.
     */
    public final File getOriginFile() {
        File file = new File(getCacheDir(), "origin.pcm");
        if (file.exists() && file.length() > 0L) {
            return file;
        }
        return null;
    }

    /**
     * Only builds the path, as <voiceName>-DubbingAI.mp3 in the vc folder; it does not check that
     * the file exists.
     */
    public final File getMp3File(String voiceName) {
        Intrinsics.checkNotNullParameter(voiceName, "voiceName");
        return new File(getCacheDir(), voiceName + "-DubbingAI.mp3");
    }

    /**
     * Returns null when the voice file is missing or empty; startPlayOrDownload treats both as
     * needing a conversion.
     */
    public final File getVoiceFile(int voiceId) {
        File voiceFile = new File(getCacheDir(), "voice" + voiceId + ".pcm");
        if (voiceFile.exists() && voiceFile.length() > 0L) {
            return voiceFile;
        }
        return null;
    }

    /**
     * Creates the vc folder if needed and replaces any earlier recording with a new empty file, so
     * each take starts from zero bytes.
     */
    public final File createOriginFile() throws IOException {
        if (!getCacheDir().exists()) {
            getCacheDir().mkdirs();
        }
        File file = new File(getCacheDir(), "origin.pcm");
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /**
     * Same replacement rule as createOriginFile, for voice<id>.pcm.
     */
    public final File createVoiceFile(int voiceId) throws IOException {
        if (!getCacheDir().exists()) {
            getCacheDir().mkdirs();
        }
        File file = new File(getCacheDir(), "voice" + voiceId + ".pcm");
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /**
     * Deletes every entry directly inside the vc folder. File.delete does not recurse, so a
     * non-empty subfolder would stay. When the folder is missing, listFiles returns null and
     * nothing happens.
     */
    public final void clearCacheFiles() {
        File[] listFiles = getCacheDir().listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                file.delete();
            }
        }
    }

    public final File getCacheDir() {
        return (File) this.cacheDir.getValue();
    }

    /**
     * Read-only view of the selected-tag LiveData for observers.
     */
    public final LiveData<SelectTag> getStateData() {
        return getStateLiveData();
    }

    // splits the buffer into ten chunks and returns the level of each
    public final double[] computePressure(byte[] data) {
        double[] levels = new double[10];
        // With recordBufferSize at 15360, each chunk is 1536 bytes, or 768 16-bit samples; chunk i
        // covers bytes i*1536 to i*1536+1535. data must hold at least ten chunks, or copyInto
        // throws.
        int chunkSize = this.recordBufferSize / 10;
        // One scratch array is reused for all ten chunks and passed to getNormalizedLevel each
        // time.
        byte[] chunk = new byte[chunkSize];
        for (int i = 0; i < 10; i++) {
            int offset = i * chunkSize;
            ArraysKt.copyInto(data, chunk, 0, offset, offset + chunkSize);
            levels[i] = AudioLevelCalculator.INSTANCE.getNormalizedLevel(chunk);
        }
        return levels;
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included. The unchecked cast to T lets the
     * compiler accept it in a method with no throws clause, and the throw at each call site tells
     * the compiler that the statement ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Value pair for the selected tag: its list position and tag id. equals and hashCode use both
     * fields; hashCode is 31 * index + tagId, so (2, 5) gives 67.
     */
    public static final class SelectTag {
        public final int index;
        public final int tagId;

        public SelectTag(int index, int tagId) {
            this.index = index;
            this.tagId = tagId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectTag)) {
                return false;
            }
            SelectTag selectTag = (SelectTag) other;
            if (this.index != selectTag.index) {
                return false;
            }
            return this.tagId == selectTag.tagId;
        }

        @Override
        public int hashCode() {
            return (Integer.hashCode(this.index) * 31) + Integer.hashCode(this.tagId);
        }

        @Override
        public String toString() {
            return "SelectTag(index=" + this.index + ", tagId=" + this.tagId + ")";
        }

        public final int getIndex() {
            return this.index;
        }

        public final int getTagId() {
            return this.tagId;
        }
    }

    /**
     * onPressure receives recording levels from recordLoop; onProgress and onInit come from the
     * engine callback.
     */
    public static interface EngineListener {
        void onProgress(DownloadProgress progress);

        void onInit(boolean state);

        void onPressure(double[] arr);
    }

    /**
     * Callbacks are posted to the main thread; onPlayStart and onPlayEnd bracket each playbackLoop
     * run.
     */
    public static interface PlayListener {
        void onPlayPressure(double[] arr);

        void onPlayStart();

        void onPlayVoice(SelectVoice selectVoice);

        void onPlayEnd();
    }

    /**
     * When a callback is set, each normal end of recordLoop is followed by either onRecordDone or
     * onRecordCancel. onRecordStart comes first only when a voice is selected.
     */
    public static interface RecordListener {
        void onRecordStart();

        void onRecordDone();

        void onRecordCancel();
    }

    /**
     * onSelected reports the current or newly confirmed voice; onSelectVoice reports a voice whose
     * change failed.
     */
    public static interface SelectVoiceListener {
        void onSelected(SelectVoice voice);

        void onSelectVoice(SelectVoice voice);
    }
}
