// Stand-in for XPopup's PopupInfo: the options one popup is shown with.
package com.lxj.xpopup.core;

public class PopupInfo {
    public int popupWidth;
    public boolean hasStatusBar = true;
    /** 0 leaves the window's navigation bar colour alone. */
    public int navigationBarColor;
    public boolean hasShadowBg = true;
    /** Kept only: the stand-in has no drag gesture. */
    public boolean enableDrag = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
}
