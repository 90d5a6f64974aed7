/*
 * Shows a centered update prompt built from a RespVersion response. show() stores the response on
 * the reused PopView, works out whether the dialog can be cancelled, and opens it through XPopup.
 * onCreate() then fills in the version and a scrollable description and configures the two buttons
 * from the update status. Status 1 shows a Later button that dismisses, any other status hides it,
 * and status 2 also blocks outside touch and back press.
 */
package com.torrino.dubbingai.ui.pop;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.torrino.dubbingai.model.response.RespVersion;
import com.lxj.xpopup.core.CenterPopupView;

import app.ui.binding.VersionBinding;

import app.billing.DisplayUtils;
import app.billing.DeviceUtils;

import com.lxj.xpopup.XPopup;

import com.torrino.dubbingai.R;

import android.text.method.ScrollingMovementMethod;

import util.ViewUtils;

public final class VersionPop extends PopHolder {
    public PopView popView;

    /**
     * version has to be set before onCreate() runs, since onCreate() reads it with no null check.
     */
    public static final class PopView extends CenterPopupView {
        /**
         * Set by show() through setVersion just before the popup is built.
         */
        public RespVersion version;

        @Override
        public int getImplLayoutId() {
            return R.layout.version;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            VersionBinding binding = VersionBinding.bind(contentView);
            // Formats version_latest with the latest version string as its argument.
            binding.versionText.setText(getContext().getString(R.string.version_latest, getVersion().getLatest()));
            // Lets a long description scroll inside its TextView.
            binding.descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
            binding.descriptionText.setText(getVersion().getDescription());
            // Status 2 lands in the else branch and hides btnLater, and show() also turns off
            // outside touch and back press, so with status 2 none of those three closes the
            // dialog.
            if (getVersion().getUpdateStatus() == 1) {
                var displayUtils = DisplayUtils.INSTANCE;
                AppCompatButton btnLater = binding.btnLater;
                displayUtils.show(btnLater);
                binding.btnLater.setOnClickListener(view -> {
                    dismiss();
                });
            } else {
                var displayUtils = DisplayUtils.INSTANCE;
                AppCompatButton btnLater = binding.btnLater;
                displayUtils.hide(btnLater);
            }
            // Unlike btnLater, this handler does not call dismiss().
            binding.updateButton.setOnClickListener(view -> {
                var deviceUtils = DeviceUtils.INSTANCE;
                Context context = getContext();
                // Opens the update with the popup's own context; the dialog stays on screen
                // meanwhile.
                deviceUtils.openUpdate(context);
            });
        }

        public final RespVersion getVersion() {
            return version;
        }

        public final void setVersion(@NonNull RespVersion version) {
            this.version = version;
        }

        public PopView(@NonNull Context context) {
            super(context);
        }
    }

    public VersionPop(@NonNull Context context) {
        super(context);
        popView = new PopView(context);
    }

    public final void show(@NonNull RespVersion resp) {
        // Set before the builder runs, so onCreate() finds the response.
        popView.setVersion(resp);
        // Forced updates (status 2) cannot be dismissed by outside touch or back press.
        boolean cancelable = resp.getUpdateStatus() != 2;
        // Width comes from the holder's context, the same helper the other centered dialogs use.
        int dialogWidth = ViewUtils.getDialogWidth(getContext());
        new XPopup
                .Builder(getContext())
                .popupWidth(dialogWidth)
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .hasStatusBar(true)
                .navigationBarColor(Color.WHITE)
                .hasShadowBg(true)
                .enableDrag(true)
                .asCustom(popView)
                .show();
    }
}
