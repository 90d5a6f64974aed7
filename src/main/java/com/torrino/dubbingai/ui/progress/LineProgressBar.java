/*
 * Custom view that draws a rounded horizontal bar as three strokes as thick as the view: a
 * full-width background line, a secondary line and the primary progress line. updateProgress
 * stores new targets and then either invalidates or starts a ProgressAnimation. Each animation
 * frame stores its fraction and invalidates, and onDraw uses that fraction to place the line ends.
 * Settings come from a BarConfig copied into fields by loadBarConfig, and colors come from
 * resources that XML attributes can override.
 */
package com.torrino.dubbingai.ui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.torrino.dubbingai.R;

public final class LineProgressBar extends View implements ProgressAnimation.AnimationUpdateListener {

    // Background line color
    public int backgroundColor;

    // Progress line color
    public int progressColor;
    public int secondaryColor;

    // Bar config
    public BarConfig barConfig;

    // Paint for lines
    public Paint paint;

    // Values loaded from the bar config
    public float max;
    public boolean animate;

    /**
     * Primary value drawn in the last animated frame; updateProgress uses it as the start of the
     * next animation, then resets it to 0 until the next frame.
     */
    public float currentProgress;
    public float secondaryProgress;
    public float animatedSecondary;
    public float progress;
    public float animStartProgress;

    /**
     * Latest interpolated time from ProgressAnimation, 0 to 1; it is read only when animate is
     * true and duration is positive.
     */
    public float animatedFraction;
    public Interpolator animationInterpolator;
    public int duration;

    /**
     * Prevent call once invalidate() is called in onDraw()
     */
    public boolean drawing;

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Called on each animation frame; the redraw requested here is what moves the lines forward.
     */
    @Override
    public void onAnimationUpdate(float animatedValue, Transformation transformation) {
        animatedFraction = animatedValue;
        invalidate();
    }

    /**
     * With round caps and a stroke as wide as the height, each cap reaches radius past its
     * endpoint, so the line is inset by radius on both sides to stay inside the view.
     */
    public final void drawBackground(int width, int height, float radius, Canvas canvas) {
        paint.setStrokeWidth(height);
        paint.setColor(backgroundColor);

        float startY = height / 2;
        float endY = height / 2;
        canvas.drawLine(0 + radius, startY, width - radius, endY, paint);
    }

    public final void drawProgress(int width, int height, float radius, Canvas canvas) {
        if (progress == 0) return;

        paint.setStrokeWidth(height);
        paint.setColor(progressColor);
        float finalProgress;

        if (animate && duration > 0) {
            // Animate from the previously drawn progress towards the new one
            currentProgress = animStartProgress + ((progress - animStartProgress) * animatedFraction);
            // Both terms reduce to currentProgress / max * width; e.g. max 100, width 200, start
            // 30, target 80 and fraction 0.5 give current 55, then 60 + 50 = 110 pixels.
            float progressRatio = (currentProgress - animStartProgress) / max;
            finalProgress = (animStartProgress / max * width) + (progressRatio * width);
        } else {
            finalProgress = (progress / max) * width;
        }

        // Clamp to the width, then pull the end back by the cap radius; the floor at radius makes
        // start and end equal for small values, so the round cap draws a single dot of the bar's
        // height.
        finalProgress = finalProgress > width ? width : finalProgress;
        finalProgress = finalProgress - radius;
        if (finalProgress < radius) finalProgress = radius;

        float startY = height / 2;
        float finalY = height / 2;
        canvas.drawLine(0 + radius, startY, finalProgress, finalY, paint);
    }

    public final void drawSecondaryProgress(int width, int height, float radius, Canvas canvas) {
        if (secondaryProgress == 0) return;

        paint.setStrokeWidth(height);
        paint.setColor(secondaryColor);
        float finalProgress;

        if (animate && duration > 0) {
            // Unlike the primary line, the secondary line always grows from 0 rather than from its
            // previous value.
            animatedSecondary = secondaryProgress * animatedFraction;
            finalProgress = (animatedSecondary / max) * width;
        } else {
            finalProgress = (secondaryProgress / max) * width;
        }

        finalProgress = finalProgress > width ? width : finalProgress;
        finalProgress = finalProgress - radius;
        if (finalProgress < radius) finalProgress = radius;

        float startY = height / 2;
        float finalY = height / 2;
        canvas.drawLine(0 + radius, startY, finalProgress, finalY, paint);
    }

    public final void setColor(int color) {
        progressColor = color;
    }

    public final void setBarConfig(BarConfig barConfig) {
        this.barConfig = barConfig;
        loadBarConfig();
    }

    public final void setProgress(float progress) {
        // Passing 0 as the secondary value hides the secondary line on the next draw, because
        // drawSecondaryProgress returns early on 0.
        updateProgress(progress, 0);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        // Initializes default colors, paint and bar config
        initPaint(context);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LineProgressBar);
            // Initializes paint colors
            backgroundColor = typedArray.getColor(R.styleable.LineProgressBar_backgroundColor, backgroundColor);
            progressColor = typedArray.getColor(R.styleable.LineProgressBar_progressColor, progressColor);
            secondaryColor = typedArray.getColor(R.styleable.LineProgressBar_secondaryProgressColor, secondaryColor);
            typedArray.recycle();
        }

        // Loads bar config
        loadBarConfig();
    }

    /**
     * Must run whenever barConfig is replaced, as setBarConfig does; changes made through a
     * config's public fields are not seen until this runs again.
     */
    public final void loadBarConfig() {
        max = barConfig.getMax();
        animate = barConfig.getAnimate();
        duration = barConfig.getDuration();
        animationInterpolator = barConfig.getInterpolator();
    }

    public final void initPaint(Context context) {
        backgroundColor = context.getResources().getColor(R.color.progress_background);
        progressColor = context.getResources().getColor(R.color.progress_foreground);
        secondaryColor = context.getResources().getColor(R.color.progress_foreground);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Creates default bar config
        barConfig = new BarConfig.BarConfigBuilder()
                .setInterpolator(new DecelerateInterpolator())
                .setMax(100)
                .setAnimate(true)
                .build();
    }

    public final void updateProgress(float progress, float secondaryProgress) {
        // Captured before currentProgress is reset below, so a new animation starts from where the
        // line was last drawn, even mid-animation.
        if (animate && duration > 0)
            animStartProgress = currentProgress;
        this.progress = progress;
        this.secondaryProgress = secondaryProgress;
        currentProgress = 0;
        animatedSecondary = 0;
        if (animate)
            animateProgress();
        else invalidate();
    }

    public final void animateProgress() {
        // A new animation is made for each update; startAnimation replaces any animation already
        // set on the view.
        ProgressAnimation progressAnimation = new ProgressAnimation(this);
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(animationInterpolator);
        startAnimation(progressAnimation);
    }

    @Override
    public void invalidate() {
        if (drawing) return;
        else super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer division happens before conversion: a 9-pixel-high view gets radius 4.0, and
        // every line uses the same inset.
        float radius = height / 2;

        drawing = true;
        // Drawing order sets the stacking: the primary line is painted over the secondary line,
        // which is painted over the background.
        drawBackground(width, height, radius, canvas);
        drawSecondaryProgress(width, height, radius, canvas);
        drawProgress(width, height, radius, canvas);
        drawing = false;
    }
}
