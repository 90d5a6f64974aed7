// Stand-in for XPopup's BasePopupView: a full-screen FrameLayout laid over the activity's decor
// view. show() fills it once and calls onCreate() once; dismiss() takes it off and calls
// onDismiss(). Outside taps land on this view itself, back presses on a dispatcher callback.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private boolean created;
    private boolean showing;
    private Window window;
    private OnBackPressedCallback backCallback;
    private int savedNavigationBarColor;
    private boolean navigationBarChanged;
    private boolean fullscreenAdded;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    /** Inflates the implementation layout on the first call and applies the size options. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        if (showing || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        // No show animation plays here. The content is filled, the shadow is set at full strength
        // and the view is attached within this call, whereas the library animates the popup and
        // its shadow in.
        initPopupContent();
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : 0);

        window = activity.getWindow();
        ((ViewGroup) window.getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (popupInfo.navigationBarColor != 0) {
            savedNavigationBarColor = window.getNavigationBarColor();
            window.setNavigationBarColor(popupInfo.navigationBarColor);
            navigationBarChanged = true;
        }
        int flags = window.getAttributes().flags;
        if (!popupInfo.hasStatusBar && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreenAdded = true;
        }
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.isDismissOnBackPressed) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        showing = true;
        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    /**
     * Nothing animates out in this stub: the view is removed and the window changes are restored
     * at once.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (navigationBarChanged) {
            window.setNavigationBarColor(savedNavigationBarColor);
            navigationBarChanged = false;
        }
        if (fullscreenAdded) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreenAdded = false;
        }
        window = null;
        // Like the library, onDismiss comes after the dismiss animation, not within dismiss().
        new Handler(Looper.getMainLooper()).post(this::onDismiss);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
