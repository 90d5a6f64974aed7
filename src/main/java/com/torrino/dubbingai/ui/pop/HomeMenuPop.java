/*
 * Shows a bottom sheet menu of four icon tabs and reports which one was tapped. show() stores the
 * listener on the reused PopView and opens it through XPopup, using the popup_background color for
 * the navigation bar. onCreate() relabels two tabs when the current UserSession has a token, and
 * gives each tab a click handler that passes a fixed id to the listener and then dismisses.
 */
package com.torrino.dubbingai.ui.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.BottomPopupView;

import app.ui.binding.IconTabsBinding;

import app.billing.UserSession;

import com.lxj.xpopup.XPopup;

import com.torrino.dubbingai.R;

public final class HomeMenuPop extends PopHolder {
    public static final Companion Companion = new Companion();
    public PopView popView;

    public static final class PopView extends BottomPopupView {
        /**
         * Optional; each click handler reads it at click time, so a listener set after onCreate()
         * still receives clicks.
         */
        @Nullable
        public ItemSelectListener listener;

        public final void setListener(@Nullable ItemSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.home_menu;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Binds the icon tab group found by R.id.icon_tabs, not the whole popup view.
            var binding = IconTabsBinding.bind(findViewById(R.id.icon_tabs));
            // Only the labels and the fourth tab's icon change; the ids sent on click are the same
            // with or without a token.
            if (UserSession.Companion.getInstance().hasToken()) {
                binding.iconTextView1.setText(R.string.menu_first);
                binding.iconTextView4.setText(R.string.menu_second);
                binding.iconTextView4.setIcon(R.drawable.icon_second);
            }
            // Ids map to tabs as 100 for tab 1, 101 for tab 4, 102 for tab 2 and 103 for tab 3, so
            // they do not follow the view numbering.
            binding.iconTextView1.setOnClickListener(view -> {
                var listener = this.listener;
                if (listener != null) {
                    listener.onItemSelected(100);
                }
                dismiss();
            });
            binding.iconTextView4.setOnClickListener(view -> {
                var listener = this.listener;
                if (listener != null) {
                    listener.onItemSelected(101);
                }
                dismiss();
            });
            binding.iconTextView2.setOnClickListener(view -> {
                var listener = this.listener;
                if (listener != null) {
                    listener.onItemSelected(102);
                }
                dismiss();
            });
            binding.iconTextView3.setOnClickListener(view -> {
                var listener = this.listener;
                if (listener != null) {
                    listener.onItemSelected(103);
                }
                dismiss();
            });
        }

        public PopView(@NonNull Context context) {
            super(context);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int itemId);
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public HomeMenuPop(Context context) {
        super(context);
        popView = new PopView(context);
    }

    public final void show(@Nullable ItemSelectListener itemSelectListener) {
        popView.setListener(itemSelectListener);
        // root is the holder's context and is used without a null check to read the navigation bar
        // color; unlike the centered dialogs, no width or drag option is set.
        Context root = getContext();
        new XPopup.
                Builder(getContext()).
                hasStatusBar(true).
                navigationBarColor(root.getColor(R.color.popup_background)).
                hasShadowBg(true).
                asCustom(popView).
                show();
    }
}
