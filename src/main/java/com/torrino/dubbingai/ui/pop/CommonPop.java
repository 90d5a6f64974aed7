/*
 * Builds and shows a centered confirm and cancel dialog through XPopup. The outer holder forwards
 * its setters into the nested PopView's public fields. show() stores the callback, then builds the
 * popup with a width from ViewUtils.getDialogWidth and hands it that same PopView. When the popup
 * is created, onCreate() binds the common_popup layout and turns each field into either text with
 * a click handler or a hidden view. Either button runs its matching callback method, if one is
 * set, and then dismisses the popup.
 */
package com.torrino.dubbingai.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.CenterPopupView;

import app.ui.binding.StatsBinding;

import com.lxj.xpopup.XPopup;

import com.torrino.dubbingai.R;

import util.ViewUtils;

/**
 * Wraps one PopView. Call the setters before show, because onCreate() copies the fields into the bound
 * views and later changes are not applied to them.
 */
public final class CommonPop extends PopHolder {
    /**
     * Created once in the constructor; each show() passes this same instance to the builder, so
     * fields set through the holder stay set for later shows.
     */
    public PopView popView;

    public static final class PopView extends CenterPopupView {
        @Nullable
        public Callback callback;
        /**
         * Both buttons default to visible; a false flag hides that button with GONE instead of
         * giving it text and a listener.
         */
        public boolean showConfirm = true;
        public boolean showCancel = true;
        /**
         * String resource ids passed straight to setText, so they must name string resources.
         */
        public int confirmTextRes = R.string.confirm;
        public int cancelTextRes = R.string.cancel;
        @Nullable
        public String message;
        @Nullable
        public String title;

        public PopView(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.common_popup;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // As the branches below use them, textView1 is the cancel button, textView2 the
            // confirm button, textView4 the title and textView3 the message.
            var binding = StatsBinding.bind(contentView);
            if (showCancel) {
                binding.textView1.setText(cancelTextRes);
                binding.textView1.setOnClickListener(view -> {
                    // The callback is null when show got null or when showDefault had bit 0 set.
                    // The click still reaches dismiss() either way.
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dismiss();
                });
            } else {
                binding.textView1.setVisibility(View.GONE);
            }
            if (showConfirm) {
                binding.textView2.setText(confirmTextRes);
                binding.textView2.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    dismiss();
                });
            } else {
                binding.textView2.setVisibility(View.GONE);
            }
            // An empty title counts the same as null, so "" also hides textView4.
            if (title == null || title.length() == 0) {
                binding.textView4.setVisibility(View.GONE);
            } else {
                binding.textView4.setText(title);
            }
            if (message == null || message.length() == 0) {
                binding.textView3.setVisibility(View.GONE);
            } else {
                binding.textView3.setText(message);
            }
        }

        public final void setCallback(@Nullable Callback callback) {
            this.callback = callback;
        }

        public final void setConfirmTextRes(int confirmTextRes) {
            this.confirmTextRes = confirmTextRes;
        }

        public final void setMessage(@Nullable String message) {
            this.message = message;
        }

        public final void setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }
    }

    public CommonPop(@NonNull Context context) {
        super(context);
        popView = new PopView(context);
    }

    // Falls back to no callback when bit 0 of the mask is set.
    public static void show$default(CommonPop pop, Callback callback, int mask, Object ignored) {
        // For example, mask 1 or 3 drops the passed callback, while mask 0 or 2 keeps it.
        if ((mask & 1) != 0) {
            callback = null;
        }
        pop.show(callback);
    }

    public final void show(@Nullable Callback callback) {
        popView.setCallback(callback);
        // The width is computed from the holder's context at each show, not stored.
        int dialogWidth = ViewUtils.getDialogWidth(getContext());
        new XPopup
                .Builder(getContext())
                .popupWidth(dialogWidth)
                .hasStatusBar(true)
                .navigationBarColor(Color.WHITE)
                .hasShadowBg(true)
                .enableDrag(true)
                .asCustom(popView)
                .show();
    }

    public final void setConfirmTextRes(int textRes) {
        popView.setConfirmTextRes(textRes);
    }

    public final void setMessageRes(int messageRes) {
        Context context = getContext();
        // Without a context the message becomes null, and onCreate() then hides the message view.
        popView.setMessage(context != null ? context.getString(messageRes) : null);
    }

    public final void setTitleRes(int titleRes) {
        Context context = getContext();
        // Same context fallback as setMessageRes: a null context gives a null title, and
        // onCreate() then hides the title view.
        popView.setTitle(context != null ? context.getString(titleRes) : null);
    }

    public final void setMessage(@Nullable String message) {
        popView.setMessage(message);
    }

    public final void setShowCancel(boolean showCancel) {
        popView.setShowCancel(showCancel);
    }

    /**
     * onConfirm must be implemented, while onCancel does nothing by default, so a subclass that
     * only cares about confirm need not override it.
     */
    public static abstract class Callback {
        public abstract void onConfirm();

        public void onCancel() {
        }
    }
}
