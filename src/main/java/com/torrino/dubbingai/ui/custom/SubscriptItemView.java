/*
 * Holds a subscription item row: the constructors inflate its binding layout straight into this
 * ConstraintLayout. It also stores a price string through a getter and setter, and nothing in this
 * class writes that string into the inflated views.
 */
package com.torrino.dubbingai.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.Nullable;

import app.ui.binding.SubscriptItemViewBinding;

public final class SubscriptItemView
        extends ConstraintLayout {

    public SubscriptItemViewBinding binding;
    public String priceStr;

    public SubscriptItemView(
            @androidx.annotation.NonNull
            Context context,
            @Nullable
            AttributeSet attrs
    ) {
        // Delegates with a default style attribute of 0, so both constructors share the same
        // inflation path.
        this(context, attrs, 0);
    }

    public SubscriptItemView(
            @androidx.annotation.NonNull
            Context context,
            @Nullable
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        var inflater = LayoutInflater.from(context);
        // With attachToParent set to true, the inflated views become children of this layout, and
        // the binding keeps references to them.
        binding = SubscriptItemViewBinding.inflate(inflater, this, true);
    }

    public final String getPriceStr() {
        return priceStr;
    }

    public final void setPriceStr(
            String priceStr
    ) {
        this.priceStr = priceStr;
    }
}
