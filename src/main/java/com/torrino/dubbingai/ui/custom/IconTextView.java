/*
 * Builds a compound view from one icon and one text label inside a LinearLayout, configured from
 * the IconTextView XML attributes. The constructor reads all the attributes into locals and
 * recycles the TypedArray. It then calls arrangeChildren, which adds both children in the chosen
 * order and sets the padding on the text side facing the icon. Last, setViewGravity positions the
 * pair inside the layout. Public setters then change the text, color, icon and padding at run
 * time.
 */
package com.torrino.dubbingai.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.billing.DisplayUtils;

import com.torrino.dubbingai.R;

public final class IconTextView
        extends LinearLayout {

    public static final Companion Companion = new Companion();
    public TextView textView;
    public ImageView iconView;
    public int drawablePadding;

    public IconTextView(
            @NotNull
            Context context,
            @Nullable
            AttributeSet attrs
    ) {
        super(context, attrs);

        // These are provisional. arrangeChildren and setViewGravity at the end of the constructor
        // replace them for every recognized attribute value.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        textView = new TextView(context);
        iconView = new ImageView(context);

        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // If the attribute is absent, the value defaults to 0, which puts the icon on the left.
        var orientation = typedArray.getInteger(R.styleable.IconTextView_orientation, 0);
        textView.setText(typedArray.getText(R.styleable.IconTextView_text));
        textView.setTextColor(typedArray.getColor(R.styleable.IconTextView_textColor, Color.BLACK));

        // The fallbacks are a 24dp icon and 14sp text, both converted to pixels.
        float iconSize = DisplayUtils.INSTANCE.dpToPx(24);
        float defaultTextSize = DisplayUtils.INSTANCE.spToPx(14f);

        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(R.styleable.IconTextView_textSize, defaultTextSize)
        );
        // If the attribute is absent, the text is limited to one line.
        if (typedArray.getBoolean(R.styleable.IconTextView_singleLine, true)) {
            textView.setMaxLines(1);
        }
        // The default gap is a quarter of the icon size, which is 6dp in pixels.
        drawablePadding =
                typedArray.getDimensionPixelSize(R.styleable.IconTextView_drawablePadding, (int) (iconSize /
                        4));

        int iconWidth =
                typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconWidth, (int) iconSize);
        int iconHeight =
                typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconHeight, (int) iconSize);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                iconWidth,
                iconHeight
        ));
        iconView.setImageResource(typedArray.getResourceId(R.styleable.IconTextView_icon, 0));

        // If the attribute is absent, the value defaults to 1, which centers the content.
        var gravity = typedArray.getInteger(R.styleable.IconTextView_viewGravity, 1);

        // Every attribute has already been copied into fields or locals, so the array can be
        // recycled before the layout work that follows.
        typedArray.recycle();

        // This must run only once per instance. A second call would add the same child views
        // again, and Android rejects adding a view that already has a parent.
        arrangeChildren(orientation);
        setViewGravity(gravity);
    }

    // 0 = top, 1 = center, 2 = bottom, 3 = left; other values keep the current gravity.
    private final void setViewGravity(
            int gravity
    ) {
        switch (gravity) {
            case 0:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            case 3:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    // 0 = icon left, 1 = icon right, 2 = icon top, 3 = icon bottom; other values add no children.
    public final void arrangeChildren(
            int orientation
    ) {
        switch (orientation) {
            case 0:
                addView(iconView);
                addView(textView);
                setOrientation(HORIZONTAL);
                textView.setPadding(drawablePadding, 0, 0, 0);
                break;
            case 1:
                addView(textView);
                addView(iconView);
                setOrientation(HORIZONTAL);
                textView.setPadding(0, 0, drawablePadding, 0);
                break;
            case 2:
                addView(iconView);
                addView(textView);
                setOrientation(VERTICAL);
                textView.setPadding(0, drawablePadding, 0, 0);
                break;
            case 3:
                addView(textView);
                addView(iconView);
                setOrientation(VERTICAL);
                textView.setPadding(0, 0, 0, drawablePadding);
                break;
            default:
                break;
        }
    }

    /**
     * This clears the text's top, right and bottom padding and puts the whole value on its left
     * side, whichever arrangement the constructor chose.
     */
    public final void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
        textView.setPadding(this.drawablePadding, 0, 0, 0);
    }


    public final void setTextColor(
            int color
    ) {
        textView.setTextColor(color);

    }

    public final void setText(
            int res
    ) {
        textView.setText(res);
    }

    public final void setText(String text) {
        textView.setText(text);
    }


    public final void setText(
            @NotNull
            SpannableStringBuilder text
    ) {
        textView.setText(text);
    }

    public final void setText(
            @NotNull
            Spanned text
    ) {
        textView.setText(text);
    }

    public final String getText() {
        return textView.getText().toString();
    }

    public final void setTextGravity(
            int gravity
    ) {
        textView.setGravity(gravity);
        // This requests a redraw after the text's gravity changes.
        invalidate();
    }

    public final void setIcon(
            int resId
    ) {
        // A resource id of 0 hides the icon with GONE, so it takes no space and the text lays out
        // alone.
        if (resId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }

    }

    public final ImageView getImageView() {
        return iconView;
    }


    public static final class Companion {
    }

}
