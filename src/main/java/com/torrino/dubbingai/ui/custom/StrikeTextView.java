/*
 * Draws a horizontal line through the middle of its text, which gives a strikethrough effect. The
 * line's color comes from an XML attribute, with a gray fallback, and its stroke is 1dp.
 */
package com.torrino.dubbingai.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.billing.DisplayUtils;

import com.torrino.dubbingai.R;

public final class StrikeTextView
        extends AppCompatTextView {

    public Paint strikePaint;

    public StrikeTextView(
            @NotNull Context context,
            @Nullable
            AttributeSet attrs
    ) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrikeTextView);

        // This color is used when the strikeColor attribute is not set.
        var strikeColor = typedArray.getColor(R.styleable.StrikeTextView_strikeColor, 0xFF94919E);
        typedArray.recycle();

        strikePaint = new Paint();
        strikePaint.setColor(strikeColor);
        strikePaint.setStrokeWidth((float) DisplayUtils.INSTANCE.dpToPx(1));
    }

    @Override
    public void onDraw(
            @NotNull Canvas canvas
    ) {
        super.onDraw(canvas);
        // Uses integer division, so an odd height rounds down. For example, a height of 25 puts
        // the line at y = 12.
        float y = getHeight() / 2;
        if (strikePaint != null) {
            // The line is drawn after super.onDraw, so it sits on top of the text and spans the
            // view's full width.
            canvas.drawLine(0F, y, getWidth(), y, strikePaint);
        }

    }

}
