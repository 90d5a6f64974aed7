/*
 * Shows a centered dialog that follows a voice model download reported by the shared VoiceManager
 * instance. show() refuses to open a second dialog while VoiceManager's download-pop flag is set,
 * then sets that flag and picks the starting step. onCreate() binds the layout, wires three
 * buttons and registers progressListener with VoiceManager. Progress events update the size text
 * and bar, switch the view to its second step group, and dismiss the dialog once downloaded equals
 * total. onDismiss() unregisters the listener and clears the flag, which lets the next show()
 * through.
 */
package com.torrino.dubbingai.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrino.dubbingai.ui.progress.BarConfig;
import com.lxj.xpopup.core.CenterPopupView;

import app.ui.binding.DownloadProgressBinding;

import app.billing.DisplayUtils;
import app.billing.UiHelper;

import com.lxj.xpopup.XPopup;

import com.torrino.dubbingai.R;

import util.ViewUtils;

import voice.VoiceManager;

import app.voicemodel.DownloadProgress;

public final class DownloadModelPop extends PopHolder {
    public static final Companion Companion = new Companion();
    public PopView popView;

    public interface Callback {
        void onCancel();
    }

    public static final class PopView extends CenterPopupView {
        /**
         * Assigned in onCreate() before progressListener is registered, so the listener's
         * callbacks find it set.
         */
        public DownloadProgressBinding binding;
        @Nullable
        public Callback callback;
        /**
         * Size in bytes; onCreate() shows it in megabytes with one decimal, so 52428800 becomes
         * "50.0MB".
         */
        public long fileSize;
        /**
         * Only the value 1 changes the layout, starting the dialog on the second step group; other
         * values leave the first group as laid out.
         */
        public int step;
        /**
         * Only onProgress does work here; the init and pressure callbacks are empty.
         */
        public final VoiceManager.EngineListener progressListener = new VoiceManager.EngineListener() {
            @Override
            public void onInit(boolean success) {
            }

            @Override
            public void onPressure(double[] pressure) {
            }

            @Override
            public void onProgress(DownloadProgress progress) {
                // Bytes are divided by 1024 twice, so a total of 52428800 bytes shows as "50.0MB"
                // and the text reads like "25.0MB/50.0MB".
                String total = String.format("%.1f", progress.getTotal() / 1024.0 / 1024.0) + "MB";
                TextView progressText = binding.textView1;
                String downloaded = String.format("%.1f", progress.getDownloaded() / 1024.0 / 1024.0);
                progressText.setText(downloaded + "MB/" + total);
                // The percent is on the same 0–100 scale as the bar max set in onCreate(). For example,
                // 26214400 of 52428800 bytes gives 50.0.
                float percent = (float) progress.getDownloaded() / (float) progress.getTotal() * 100;
                binding.progressBar.setProgress(percent);
                // Finishing needs exact equality of the two byte counts; any smaller count takes
                // the else branch.
                if (progress.getDownloaded() == progress.getTotal()) {
                    // Download finished
                    dismiss();
                } else {
                    // Any partial progress moves the view to step 2, the same switch that step 1
                    // in onCreate() and button1 perform.
                    DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                    displayUtils.hide(binding.gStep1);
                    displayUtils.show(binding.gStep2);
                    binding.textView3.setText(R.string.step_done);
                }
            }
        };

        public PopView(Context context) {
            super(context);
        }

        public final void setCallback(@Nullable Callback callback) {
            this.callback = callback;
        }

        public final void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public final void setStep(int step) {
            this.step = step;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.download_model;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            DownloadProgressBinding binding = DownloadProgressBinding.bind(contentView);
            this.binding = binding;
            // step is read only here, so setStep has to be called before onCreate() runs.
            if (this.step == 1) {
                DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                displayUtils.hide(this.binding.gStep1);
                displayUtils.show(this.binding.gStep2);
                this.binding.textView3.setText(R.string.step_done);
            }

            // button1 switches to step 2 and notifies the callback but leaves the dialog open.
            binding.button1.setOnClickListener(view -> {
                DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                displayUtils.hide(binding.gStep1);
                displayUtils.show(binding.gStep2);
                this.binding.textView3.setText(R.string.step_done);
                if (callback != null) {
                    callback.onCancel();
                }
            });
            // button3 closes without notifying the callback; onDismiss() still unregisters the
            // listener and clears the flag.
            binding.button3.setOnClickListener(view -> dismiss());
            // button2 notifies the callback first and then dismisses.
            binding.button2.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onCancel();
                }

                dismiss();
            });
            String size = String.format("%.1f", fileSize / 1024.0 / 1024.0) + "MB";
            // Formats the download_msg resource with the size string as its only argument.
            binding.textView2.setText(UiHelper.INSTANCE.getPopupString(this, R.string.download_msg, new Object[]{size}));
            // Animated bar with max 100, configured before the listener is registered so the first
            // progress update lands on this scale.
            BarConfig barConfig = new BarConfig.BarConfigBuilder().setAnimate(true).setMax(100.0F).build();
            binding.progressBar.setBarConfig(barConfig);
            // Registers the same field instance that onDismiss() removes, so the removal matches this
            // registration.
            VoiceManager.Companion.getSynchronized().addEngineListener(progressListener);
        }

        @Override
        public void onDismiss() {
            // The listener is removed before the flag is cleared and before super.onDismiss()
            // runs.
            VoiceManager.Companion.getSynchronized().removeEngineListener(progressListener);
            VoiceManager.Companion.getSynchronized().setDownloadPopShowing(false);
            super.onDismiss();
        }
    }

    public DownloadModelPop(Context context) {
        super(context);
        popView = new PopView(context);
    }

    public final void show(@Nullable Callback callback, long fileSize, int step) {
        // The flag lives on the shared VoiceManager, so it also blocks a dialog from a different
        // DownloadModelPop instance until the open one is dismissed.
        if (VoiceManager.Companion.getSynchronized().isDownloadPopShowing()) {
            return;
        }

        VoiceManager.Companion.getSynchronized().setDownloadPopShowing(true);

        this.popView.setCallback(callback);
        this.popView.setFileSize(fileSize);
        // While VoiceManager reports preparing, the passed step is ignored and step 1 is used.
        if (VoiceManager.Companion.getSynchronized().isPreparing()) {
            this.popView.setStep(1);
        } else {
            this.popView.setStep(step);
        }

        int dialogWidth = ViewUtils.getDialogWidth(this.getContext());
        new XPopup.Builder(this.getContext()).popupWidth(dialogWidth).hasStatusBar(true).navigationBarColor(Color.WHITE).hasShadowBg(true).enableDrag(true).asCustom(this.popView).show();
    }

    // Falls back to step 0 when bit 2 of the mask is set.
    public static void showDefault(DownloadModelPop pop, Callback callback, long fileSize, int step, int mask, Object ignored) {
        // For example, mask 4 or 6 forces step 0, while mask 0 or 2 keeps the passed step.
        if ((mask & 4) != 0) {
            step = 0;
        }

        pop.show(callback, fileSize, step);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
