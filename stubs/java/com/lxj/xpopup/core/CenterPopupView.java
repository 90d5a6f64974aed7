// Stand-in for XPopup's CenterPopupView: the implementation layout centred over the shadow.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** The inflated implementation layout, set by the first show(). */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        // Clickable, so taps on the popup itself do not count as outside taps.
        centerPopupContainer.setClickable(true);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            centerPopupContainer.addView(contentView);
        }
        LayoutParams params = (LayoutParams) centerPopupContainer.getLayoutParams();
        params.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        centerPopupContainer.setLayoutParams(params);
    }
}
