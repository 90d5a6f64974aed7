/*
 * Shows a generated voice on a screen that loops its preview with a live waveform and lets the
 * user share it or save it as MP3 in the public Downloads folder. onCreate reads a ShareVoiceTask
 * from the intent, works out the MP3 path and registers playListener with the shared VoiceManager.
 * The share and save buttons reuse a non-empty MP3 if one exists; otherwise they call prepareMp3,
 * which encodes the source audio on an IO thread. Back on the main thread, that request code
 * decides between sharing and checkStoragePermission. Saving may pass through a permission dialog
 * and permissionLauncher before copyToDownloads runs.
 */
package com.torrino.dubbingai.view.activity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.torrino.dubbingai.model.SelectVoice;
import com.torrino.dubbingai.model.bean.ShareVoiceTask;
import com.torrino.dubbingai.ui.pop.CommonPop;
import com.torrino.lameandroid.NativeLame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.AudioWaveBinding;
import app.ui.binding.TitleBarBinding;

import app.billing.MapResultCallback;
import app.billing.UiHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import voice.VoiceManager;

import app.hilt.activity.ShareVoiceHiltBase;

import io.reactivex.rxjava3.core.Observable;
import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import io.reactivex.rxjava3.core.ObservableEmitter;

import com.torrino.dubbingai.R;

public final class ShareVoiceActivity extends ShareVoiceHiltBase {

    /**
     * Target path of the encoded MP3. Both buttons treat it as ready only when it exists with a
     * length above zero. It stays null when the intent carries no task.
     */
    public File mp3File;
    public AudioWaveBinding binding;
    /**
     * Null when the intent extra is missing or of another type. voiceId 0 picks the original-voice
     * avatar and default playback; any other id picks the selected voice.
     */
    public ShareVoiceTask shareTask;

    public int saveRequestCode;
    /** True from prepareMp3 until encodeMp3 returns, while mp3File is still being written. */
    public volatile boolean encoding;

    /**
     * Code 1 makes onEncoded share the encoded file. saveRequestCode stays 0 and makes onEncoded
     * go through the storage permission check and save instead.
     */
    public final int shareRequestCode = 1;

    /**
     * Handles the storage permission result. Saving proceeds only when no requested permission
     * came back denied. An empty map leaves allGranted at 1 and saves, while a null map does
     * nothing.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MapResultCallback(new Function1() {
        public final void onResult(Map map) {
            if (map != null) {
                ShareVoiceActivity owner = ShareVoiceActivity.this;
                Set<Map.Entry<String, Boolean>> entries = map.entrySet();
                // Example: {WRITE_EXTERNAL_STORAGE=false} sets allGranted to 0, so nothing is
                // saved.
                int allGranted = 1;
                for (Map.Entry<String, Boolean> it : entries) {
                    if (!it.getValue().booleanValue()) {
                        allGranted = 0;
                    }
                }
                if (allGranted != 0) {
                    owner.saveMp3ToDownloads();
                }
            }
        }

        @Override
        public Object invoke(Object obj) {
            onResult((Map) obj);
            return Unit.INSTANCE;
        }
    }));

    /**
     * Registered with the shared VoiceManager in onCreate and removed in onDestroy. Both UI
     * callbacks act only while the activity is at least RESUMED, so a paused screen neither
     * redraws the waveform nor restarts playback.
     */
    public final VoiceManager.PlayListener playListener = new VoiceManager.PlayListener() {

        @Override
        public void onPlayVoice(SelectVoice voice) {
            Intrinsics.checkNotNullParameter(voice, "voice");
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPressure(double[] pressure) {
            Intrinsics.checkNotNullParameter(pressure, "pressure");
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                binding.audioWave.setWave(pressure);
            }
        }

        @Override
        public void onPlayEnd() {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // Restarting here makes the preview repeat while the screen stays in front. After
                // onStop the state check blocks the restart.
                playPreview();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioWaveBinding audioWaveBinding = AudioWaveBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(audioWaveBinding, "inflate(...)");
        binding = audioWaveBinding;
        AudioWaveBinding checkedBinding = null;
        setContentView(audioWaveBinding.getRoot());

        // Configurar título usando UiHelper
        UiHelper uiHelper = UiHelper.INSTANCE;
        TitleBarBinding toolBar = binding.controlsPanel;
        Intrinsics.checkNotNullExpressionValue(toolBar, "toolBar");
        uiHelper.setTitleRes(this, toolBar, R.string.share_voice_title);

        // Recopilar datos del voz compartido a través del intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareTask = getIntent().getParcelableExtra("share_voice", ShareVoiceTask.class);
        } else {
            Parcelable extra = getIntent().getParcelableExtra("share_voice");
            if (extra instanceof ShareVoiceTask) {
                shareTask = (ShareVoiceTask) extra;
            } else {
                shareTask = null;
            }
        }

        // Without a task the screen keeps only its title: no buttons are wired, mp3File stays null
        // and no playback starts.
        if (shareTask == null) {
            return;
        }

        ShareVoiceTask task = shareTask;
        // Only a path is obtained here; the file may not exist yet, which the buttons check before
        // use.
        File mp3ForTask = VoiceManager.COMPANION.getSynchronized().getMp3File(task.getVoiceName());
        mp3File = mp3ForTask;
        AudioWaveBinding currentBinding = binding;
        // Throws if binding is unset; otherwise checkedBinding takes the inflated binding.
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = currentBinding;
        }

        // Configurar iconos del encabezado (avatar y botones de acción)
        if (task.getVoiceId() == 0) {
            checkedBinding.leftIcon.setImageResource(R.drawable.original_voice_avatar);
        } else {
            AppCompatImageView ivAvatar = checkedBinding.leftIcon;
            Intrinsics.checkNotNullExpressionValue(ivAvatar, "ivAvatar");
            uiHelper.showImage(this, ivAvatar, task.getAvatar(), R.drawable.avatar_placeholder);
        }
        // Each listener captures the local task, so the buttons act on the voice read in onCreate.
        checkedBinding.centerIcon.setOnClickListener(view -> onShareClick(task, this, view));
        checkedBinding.rightIcon.setOnClickListener(view -> onSaveClick(task, this, view));

        // Registrar el listener de reproducción e iniciar la reproducción
        VoiceManager.COMPANION.getSynchronized().addPlayListener(playListener);
        // The listener is added before playback starts, so callbacks from this first playback can
        // reach it.
        playPreview();
    }

    @Override
    public void onDestroy() {
        // Unregistering removes the shared manager's reference to this listener. Without it, the
        // manager would keep calling into a finished activity.
        VoiceManager.COMPANION.getSynchronized().removePlayListener(playListener);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Nothing restarts playback on return from the background; only onCreate and onPlayEnd
        // call playPreview.
        VoiceManager.COMPANION.getSynchronized().stopPlaybackSoon();
        super.onStop();
    }

    public static final void onShareClick(ShareVoiceTask $task, ShareVoiceActivity this$0, View it) {
        Intrinsics.checkNotNullParameter($task, "$task");
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        File voiceFile;
        // A positive id uses that voice's file; zero or a negative id falls back to the origin
        // file. A null file makes the tap do nothing.
        if ($task.getVoiceId() > 0) {
            voiceFile = VoiceManager.COMPANION.getSynchronized().getVoiceFile($task.getVoiceId());
        } else {
            voiceFile = VoiceManager.COMPANION.getSynchronized().getOriginFile();
        }

        // A tap while the MP3 is still being encoded is ignored.
        if (voiceFile != null && !this$0.encoding) {
            // Si el MP3 ya existe y tiene contenido, compartirlo directamente
            if (this$0.mp3File.exists() && this$0.mp3File.length() > 0) {
                this$0.shareFile(this$0.mp3File);
            } else {
                // shareRequestCode travels through the emitter to onEncoded, so this encoding ends
                // by sharing.
                this$0.prepareMp3(voiceFile.getAbsolutePath(), this$0.shareRequestCode);
            }
        }
    }

    public static final void onSaveClick(ShareVoiceTask $task, ShareVoiceActivity this$0, View it) {
        Intrinsics.checkNotNullParameter($task, "$task");
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        File voiceFile;
        if ($task.getVoiceId() > 0) {
            voiceFile = VoiceManager.COMPANION.getSynchronized().getVoiceFile($task.getVoiceId());
        } else {
            voiceFile = VoiceManager.COMPANION.getSynchronized().getOriginFile();
        }

        if (voiceFile != null && !this$0.encoding) {
            // Si el MP3 ya existe y tiene contenido, copiarlo directamente
            if (this$0.mp3File.exists() && this$0.mp3File.length() > 0) {
                // An existing file goes straight to the permission check, which saves at once when
                // no permission is needed.
                this$0.checkStoragePermission();
            } else {
                // saveRequestCode (0) makes onEncoded run checkStoragePermission once encoding
                // finishes.
                this$0.prepareMp3(voiceFile.getAbsolutePath(), this$0.saveRequestCode);
            }
        }
    }

    // Codifica el audio de origen a MP3 y emite el código de petición al terminar
    public static final void encodeToMp3(String $sourcePath, ShareVoiceActivity this$0, int requestCode, ObservableEmitter it) {
        // Runs on an IO scheduler thread and blocks until the native encoder returns, writing to
        // mp3File's path with fixed numeric encoder settings.
        Intrinsics.checkNotNullParameter($sourcePath, "$sourcePath");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        NativeLame lame = NativeLame.Companion.getInstance();
        String absolutePath = this$0.mp3File.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        lame.encodeMp3($sourcePath, absolutePath, 48000, 1, 768000);
        // Cleared before emitting, so taps are accepted again by the time onEncoded runs. The
        // volatile field makes this IO-thread write visible on the main thread.
        this$0.encoding = false;
        it.onNext(requestCode);
        it.onComplete();
    }

    public final void prepareMp3(final String sourcePath, final int requestCode) {
        // Set on the calling thread before subscribing, so a second tap that comes before the IO
        // work starts is already ignored.
        encoding = true;
        Observable subscribeOn = Observable.create(emitter -> encodeToMp3(sourcePath, this, requestCode, emitter)).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
        // bindToLifecycle ends the stream at the matching lifecycle event, which drops a result
        // arriving later. observeOn moves onEncoded to the main thread, where dialogs and
        // startActivity can run.
        Observable encodeResult = subscribeOn.compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle()).observeOn(AndroidSchedulers.mainThread());
        Consumer onEncodedConsumer = new Consumer() {
            @Override
            public void accept(Object it) {
                onEncoded(((Number) it).intValue());
            }

            public final void onEncoded(int code) {
                // Checked again because the emission does not say whether encoding produced
                // output. A missing or empty file leads to no action and no message.
                if (mp3File.exists() && mp3File.length() > 0) {
                    // Example: a save tap emits 0, which equals saveRequestCode, so the permission
                    // check runs; a share tap emits 1 and the file is shared.
                    if (code == saveRequestCode) {
                        checkStoragePermission();
                    } else {
                        ShareVoiceActivity.this.shareFile(mp3File);
                    }
                }
            }
        };
        Intrinsics.checkNotNullExpressionValue(encodeResult.subscribe(onEncodedConsumer), "subscribe(...)");
    }

    public final void shareFile(File file) {
        if (file.exists() && file.length() > 0) {
            // The authority is the package name and the display name is the file name.
            // getUriForFile throws IllegalArgumentException unless a FileProvider with that
            // authority covers the file's directory.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName(), file, file.getName());
            Intrinsics.checkNotNullExpressionValue(fileUri, "getUriForFile(...)");
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
        }
    }

    public final void copyToDownloads(File sourceFile) {
        if (sourceFile.exists() && sourceFile.length() > 0) {
            // Copies go into a fixed subfolder of the public Downloads directory, which is created
            // on first use.
            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VoxStudio");
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }
            // The copy keeps the source name, so saving the same voice again overwrites the
            // earlier copy through REPLACE_EXISTING.
            File destFile = new File(downloadsDir, sourceFile.getName());
            try {
                Files.copy(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

                // Mostrar diálogo de éxito con la ruta del archivo
                CommonPop confirmDialog = new CommonPop(this);
                confirmDialog.setTitleRes(R.string.save_success_title);
                confirmDialog.setMessage(getString(R.string.save_success_message, destFile.getAbsolutePath()));
                confirmDialog.setShowCancel(false);
                CommonPop.show$default(confirmDialog, null, 1, null);
            } catch (Exception e) {

                // Mostrar error si falla la copia
                CommonPop errorDialog = new CommonPop(this);
                errorDialog.setMessageRes(R.string.save_failed_message);
                errorDialog.setShowCancel(false);
                CommonPop.show$default(errorDialog, null, 1, null);

                // The exception is only printed after the error dialog is shown; it is not
                // rethrown.
                e.printStackTrace();
            }
        }
    }

    public final void checkStoragePermission() {
        // Any status other than PackageManager.PERMISSION_GRANTED adds the permission to the
        // request list. Android 13 and later never grant this legacy permission, and the copy
        // needs none there.
        int status = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ArrayList<String> missing = new ArrayList<>();
        if (status != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (missing.size() > 0) {
            CommonPop confirmDialog = new CommonPop(this);
            confirmDialog.setTitleRes(R.string.storage_permission_title);
            confirmDialog.setMessageRes(R.string.storage_permission_message);
            confirmDialog.show(new CommonPop.Callback() {
                @Override
                public void onConfirm() {
                    // The request's result arrives in permissionLauncher. Only onConfirm is
                    // handled here, so closing the dialog any other way saves nothing.
                    getPermissionLauncher().launch(missing.toArray(new String[0]));
                }
            });
        } else {
            // Reached on Android 13 and later, or when the permission is already granted.
            saveMp3ToDownloads();
        }
    }

    public final ActivityResultLauncher<String[]> getPermissionLauncher() {
        return permissionLauncher;
    }

    public final void saveMp3ToDownloads() {
        // Copies mp3File whichever path led here, and does nothing if the file is missing or
        // empty.
        copyToDownloads(mp3File);
    }

    public final void playPreview() {
        // Does nothing without a task. voiceId 0 plays the default voice, and any other id,
        // including a negative one, plays the selected voice.
        if (shareTask != null) {
            ShareVoiceTask task = shareTask;
            if (task.getVoiceId() == 0) {
                VoiceManager.COMPANION.getSynchronized().playDefault();
            } else {
                VoiceManager.COMPANION.getSynchronized().playSelected();
            }
        }
    }
}
