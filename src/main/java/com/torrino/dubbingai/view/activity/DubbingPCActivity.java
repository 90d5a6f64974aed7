/*
 * A static screen with a back button in the top bar and an action button that copies a fixed web
 * address to the clipboard. onCreate inflates and stores the binding and sets right-edge slide
 * transitions for entering and returning. Only then does it wire the clicks, because
 * bindClickListeners reads the binding.
 */
package com.torrino.dubbingai.view.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import app.billing.DeviceUtils;
import app.billing.ToastHelper;
import app.ui.binding.TopBarActionBinding;
import app.hilt.activity.DubbingPCHiltBase;

import kotlin.jvm.internal.Intrinsics;

import com.torrino.dubbingai.R;

public final class DubbingPCActivity extends DubbingPCHiltBase {
    public TopBarActionBinding binding;

    /**
     * Reads binding once, throwing if onCreate has not set it, and reuses that local for both
     * listeners.
     */
    private final void bindClickListeners() {
        TopBarActionBinding topBarActionBinding = this.binding;
        if (topBarActionBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            topBarActionBinding = null;
        }
        topBarActionBinding.topBar.setClickListener(view -> DubbingPCActivity.onBackClick(this, view));
        topBarActionBinding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DubbingPCActivity.onCopyLinkClick(view);
            }
        });
    }

    public static final void onBackClick(DubbingPCActivity dubbingPCActivity, View view) {
        dubbingPCActivity.onBackPressed();
    }

    /**
     * Needs nothing from the activity, so it takes only the view. The toast shows only when
     * copyToClipboard reports success.
     */
    public static final void onCopyLinkClick(View view) {
        if (DeviceUtils.INSTANCE.copyToClipboard("https://voicestudio.example/")) {
            ToastHelper.showToastRes(R.string.copy_success);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TopBarActionBinding inflate = TopBarActionBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        bindClickListeners();
    }
}
