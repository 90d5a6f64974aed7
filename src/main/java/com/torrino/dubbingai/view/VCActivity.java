package com.torrino.dubbingai.view;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.torrino.dubbingai.model.LoginTask;
import com.torrino.dubbingai.model.SelectVoice;

import app.billing.UiHelper;
import contract.LoginContract;
import com.torrino.dubbingai.R;
import ui.BaseActivity;
import voice.VoiceManager;

/**
 * Plays the last take in the selected voice, converting it first when no converted copy exists,
 * and offers it for sharing.
 */
public final class VCActivity extends BaseActivity {
    private ActivityResultLauncher<LoginTask> launcher;

    private final VoiceManager.PlayListener playListener = new VoiceManager.PlayListener() {
        @Override
        public void onPlayPressure(double[] arr) {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayVoice(SelectVoice selectVoice) {
            VoiceManager.getSynchronized().playSelected();
        }

        @Override
        public void onPlayEnd() {
        }
    };

    public ActivityResultLauncher<LoginTask> getLauncher() {
        return launcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc);
        // A login started from here restarts the conversion with whatever voice it leaves selected.
        launcher = registerForActivityResult(new LoginContract(), result -> VoiceManager.getSynchronized().startPlayOrDownload());
        VoiceManager manager = VoiceManager.getSynchronized();
        manager.addPlayListener(playListener);
        findViewById(R.id.vc_play).setOnClickListener(v -> manager.startPlayOrDownload());
        findViewById(R.id.vc_share).setOnClickListener(v -> {
            SelectVoice current = manager.getCurrentVoice();
            if (current != null) {
                UiHelper.INSTANCE.shareVoice(this, current.getVoice());
            }
        });
        UiHelper.INSTANCE.showVcFragment(this);
        manager.startPlayOrDownload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the take for good ends its playback and clears its files before Home resumes, so
        // the next take is converted and shared as itself; a screen that is only recreated keeps them.
        if (isFinishing()) {
            VoiceManager.getSynchronized().requestStop();
        }
    }

    @Override
    public void onDestroy() {
        VoiceManager.getSynchronized().removePlayListener(playListener);
        super.onDestroy();
    }
}
