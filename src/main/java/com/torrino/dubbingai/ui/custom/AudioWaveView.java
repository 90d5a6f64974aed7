/*
 * Draws an audio waveform as a row of rounded vertical bars, each centered vertically and sized
 * between a small minimum and the full view height. onDraw reads `position` and picks one of three
 * layouts: packed from the left edge, packed from the right edge, or centered across the width.
 * The data comes in through setWave, which stores the array and requests a redraw. The three draw
 * methods share the same bar metrics and the same height clamping. When no data is set, each of
 * them draws a flat row of minimum-height bars.
 */
package com.torrino.dubbingai.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import core.AppContext;

import app.billing.DisplayUtils;

import com.torrino.dubbingai.R;

public final class AudioWaveView
        extends View {

    /**
     * Each bar takes barWidth plus barSpacing, so one step is 4dp, converted to pixels once when
     * the view is created.
     */
    public final float barSpacing = DisplayUtils.INSTANCE.dpToPx(2);
    public final float barWidth = DisplayUtils.INSTANCE.dpToPx(2);
    public final float minBarHeight = DisplayUtils.INSTANCE.dpToPx(3);
    @Nullable
    public double[] waveData;
    public Paint paint = new Paint();
    /**
     * Defaults to 2, which falls to the centered, averaged layout in onDraw.
     */
    public int position = 2;

    /**
     * Only the XML-inflation constructor exists, so the view is built from layouts or with an
     * explicit AttributeSet.
     */
    public AudioWaveView(
            @NotNull Context context,
            @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(barWidth);
        paint.setColor(AppContext.INSTANCE.getContext().getColor(R.color.wave_bar));
    }

    /**
     * Only stores the value and does not call invalidate, so the new layout appears on the next
     * redraw.
     */
    public final void setPosition(
            int position
    ) {
        this.position = position;
    }

    @Override
    public void onDraw(
            @NotNull Canvas canvas
    ) {
        super.onDraw(canvas);

        switch (position) {
            case 0: {
                drawLeftAligned(canvas);
                break;
            }
            case 1: {
                drawRightAligned(canvas);
                break;
            }
            default: {
                drawAveraged(canvas);
            }
        }
    }

    // Draws from the left edge; each sample is spread over a group of bars shaped by a sine curve.
    public final void drawLeftAligned(
            Canvas canvas
    ) {
        float viewWidth = getWidth();
        float barSpacing = this.barSpacing;
        float barWidth = this.barWidth;
        // The number of whole bar steps that fit the width, rounded down. For example, 100px wide
        // with 4px steps gives 25 bars.
        int numBars = (int) (viewWidth / (barSpacing + barWidth));
        float cornerRadius = barWidth / 2;
        float startX = 0;
        float barSpacingPlusWidth = barSpacing + barWidth;
        // With no samples, the method draws a flat placeholder row of minimum-height bars centered
        // vertically across every slot, then returns.
        if (waveData == null || waveData != null && waveData.length == 0) {
            float barVertCenter = (getHeight() - minBarHeight) / 2;
            float barAllHeight = barVertCenter + minBarHeight;

            for (int i = 0; i < numBars; i++) {

                canvas.drawRoundRect(
                        startX,
                        barVertCenter,
                        startX + barWidth,
                        barAllHeight,
                        cornerRadius,
                        cornerRadius,
                        paint
                );

                startX += barSpacingPlusWidth;
            }
            return;
        }

        // Sets how many bars each sample spreads over. 90 bars is a multiple of 9, so 90/10 = 9
        // per sample. 100 bars is not, so 100/9 = 11 per sample.
        int barsPerByte = numBars % 9f == 0f ? numBars / 10 : numBars / 9;
        float minBarHeightPixels = minBarHeight;
        float maxBarHeightPixels = getHeight();

        double[] data = waveData;

        if (data != null) {
            int length = data.length;

            for (int i = 0; i < length; i++) {
                var sample = data[i];

                // Applies an envelope over the whole dataset: 0.5 at the first and last samples,
                // rising to 1.0 in the middle. For 5 samples, i=2 gives sin(π/2) → 1.0 and i=0
                // gives 0.5. Math.max(1, …) keeps a single-sample array from dividing by zero.
                var sineWaveBar = 0.5f * ((float) Math.sin((float) i / Math.max(1, data.length - 1) * Math.PI)) + 0.5f;

                sample = sample * sineWaveBar;

                for (int j = 0; j < barsPerByte; j++) {
                    // Stops the group once the next bar would cross the right edge. The outer loop
                    // still visits the remaining samples, but each one breaks here at once.
                    if (startX > getWidth() - barWidth) break;

                    // Samples are treated as fractions of the view height. The inner sine makes
                    // each group peak at 1.0 in the middle and drop to 0.7 at its ends. The result
                    // is then clamped between minBarHeight and the full height, so a scaled sample
                    // of 1.0 or more fills the view.
                    float barHeight = (Math.min(
                            maxBarHeightPixels,
                            Math.max(
                                    minBarHeightPixels,
                                    (float) sample * maxBarHeightPixels * (0.7f + 0.3f * ((float) Math.sin((float) j / (barsPerByte - 1) * Math.PI)))
                            )
                    ));
                    // The top is half of the leftover height, which centers the bar. For example,
                    // a 40px view with a 10px bar gives top 15 and bottom 25.
                    float barVertCenter = (getHeight() - barHeight) / 2;
                    float barCenterY = (barVertCenter + barHeight);

                    canvas.drawRoundRect(
                            startX,
                            barVertCenter,
                            startX + barWidth,
                            barCenterY,
                            cornerRadius,
                            cornerRadius,
                            paint
                    );

                    startX += barSpacingPlusWidth;
                }
            }
        }
    }

    // Same as drawLeftAligned, but starts at the right edge and moves left.
    public final void drawRightAligned(
            Canvas canvas
    ) {
        float viewWidth = getWidth();
        float barSpacing = this.barSpacing;
        float barWidth = this.barWidth;
        int numBars = (int) (viewWidth / (barSpacing + barWidth));
        float cornerRadius = barWidth / 2;
        // The first bar sits flush with the right edge, and each later bar steps one
        // spacing-plus-width to the left. This puts the first sample at the right.
        float viewRightEdge = getWidth() - barWidth;
        float startX = viewRightEdge;
        float barSpacingPlusWidth = barSpacing + this.barWidth;
        if (waveData == null || waveData != null && waveData.length == 0) {
            float barVertCenter = (getHeight() - minBarHeight) / 2;
            float barAllHeight = barVertCenter + minBarHeight;

            for (int i = 0; i < numBars; i++) {

                canvas.drawRoundRect(
                        startX,
                        barVertCenter,
                        startX + barWidth,
                        barAllHeight,
                        cornerRadius,
                        cornerRadius,
                        paint
                );

                startX -= barSpacingPlusWidth;
            }
            return;
        }

        int barsPerByte = numBars % 9f == 0f ? numBars / 10 : numBars / 9;
        float minBarHeightPixels = minBarHeight;
        float maxBarHeightPixels = getHeight();

        double[] data = waveData;
        if (data != null) {
            int length = data.length;

            for (int i = 0; i < length; i++) {
                var sample = data[i];

                var sineWaveBar = 0.5f * ((float) Math.sin((float) i / Math.max(1, data.length - 1) * Math.PI)) + 0.5f;

                sample = sample * sineWaveBar;

                for (int j = 0; j < barsPerByte; j++) {
                    // Stops the group once startX falls below one bar width from the left edge,
                    // which mirrors the right-edge check in drawLeftAligned.
                    if (startX < barWidth) break;

                    float barHeight = (Math.min(
                            maxBarHeightPixels,
                            Math.max(
                                    minBarHeightPixels,
                                    (float) sample * maxBarHeightPixels * (0.7f + 0.3f * ((float) Math.sin((float) j / (barsPerByte - 1) * Math.PI)))
                            )
                    ));
                    float barVertCenter = (getHeight() - barHeight) / 2;
                    float barCenterY = (barVertCenter + barHeight);

                    canvas.drawRoundRect(
                            startX,
                            barVertCenter,
                            startX + barWidth,
                            barCenterY,
                            cornerRadius,
                            cornerRadius,
                            paint
                    );

                    startX -= barSpacingPlusWidth;
                }
            }
        }
    }

    // Centered bars: averages samples per bar, or stretches samples over several bars when there are few.
    public final void drawAveraged(
            Canvas canvas
    ) {
        int numBars = (int) (getWidth() / (barSpacing + barWidth));
        float cornerRadius = barWidth / 2;
        // Centers the whole block of bars. For example, 100px wide with 4px bars and 4px gaps fits
        // 12 bars using 48 + 44 = 92px, so drawing starts at 4px.
        float startX = (getWidth() - ((numBars * barWidth) + ((numBars - 1) * barSpacing))) / 2;
        float barSpacingPlusWidth = barSpacing + barWidth;
        if (waveData == null || waveData != null && waveData.length == 0) {
            float barHeight = minBarHeight;
            float topY = (getHeight() - barHeight) / 2;
            float bottomY = topY + (barHeight);

            for (int i = 0; i < numBars; i++) {

                canvas.drawRoundRect(
                        startX,
                        topY,
                        startX + barWidth,
                        bottomY,
                        cornerRadius,
                        cornerRadius,
                        paint
                );

                startX += barSpacingPlusWidth;
            }
            return;
        }

        double[] data = waveData;
        if (data != null) {
            double[] byteBuffer;

            float minBarHeightPixels = minBarHeight;
            float maxBarHeightPixels = getHeight();

            byteBuffer = waveData;

            // Splits the samples evenly over the bars. 25 samples over 12 bars gives 2 per bar
            // with 1 left over. A result of zero means there are fewer samples than bars, which
            // the else branch handles.
            int samplesPerBar = byteBuffer.length / numBars;
            int remainingSamples = byteBuffer.length % numBars;

            if (samplesPerBar > 0) {
                for (int i = 0; i < numBars; i++) {
                    // Each of the first remainingSamples bars takes one extra sample, so every
                    // bar's start shifts by the extras taken before it.
                    int startIndex = i * samplesPerBar + Math.min(i, remainingSamples);
                    int numberOfSamplesForThisBar = samplesPerBar;

                    // The leftover samples go one each to the first bars. With 25 samples and 12
                    // bars, bar 0 averages indices 0–2 and bar 1 starts at index 3.
                    if (remainingSamples > 0 && i < remainingSamples) {
                        numberOfSamplesForThisBar++;
                    }

                    double[] sampleValues = new double[numberOfSamplesForThisBar];
                    double sum = 0;

                    for (int j = 0; j < numberOfSamplesForThisBar; j++) {
                        sum += (sampleValues[j] = byteBuffer[startIndex + j]);
                    }

                    // The bar height is the mean of the bar's samples times the view height,
                    // clamped to the min/max range like the other layouts.
                    float barHeight = (Math.min(
                            maxBarHeightPixels,
                            Math.max(
                                    minBarHeightPixels,
                                    (float) (sum / numberOfSamplesForThisBar) * maxBarHeightPixels
                            )
                    ));
                    float topY = (getHeight() - barHeight) / 2;
                    float bottomY = topY + barHeight;

                    canvas.drawRoundRect(
                            startX,
                            topY,
                            startX + barWidth,
                            bottomY,
                            cornerRadius,
                            cornerRadius,
                            paint
                    );

                    startX += barSpacingPlusWidth;
                }

            } else {

                int numSamples = byteBuffer.length;
                // Spreads each sample over several bars instead. For example, 5 samples and 12
                // bars give 2 bars per sample with 2 extra, so samples 0 and 1 get 3 bars and the
                // rest get 2, for 3+3+2+2+2 = 12.
                int extraBars = numBars % numSamples;
                int barsPerSample = numBars / numSamples;

                for (int i = 0; i < numSamples; i++) {
                    double sample = byteBuffer[i];

                    int numberOfBarsForThisSample = barsPerSample;
                    if (extraBars > 0 && i < extraBars) {
                        numberOfBarsForThisSample++;
                    }

                    for (int j = 0; j < numberOfBarsForThisSample; j++) {
                        if (startX > getWidth() - barWidth) break;

                        // A sample with a single bar skips the sine shaping, because j/(count − 1)
                        // would divide by zero. Groups of two or more get the same 0.7-to-1.0 hump
                        // used in drawLeftAligned.
                        float barHeight = (numberOfBarsForThisSample > 1) ? (float) sample * maxBarHeightPixels * (0.7f + 0.3f * ((float) Math.sin((float) j / (numberOfBarsForThisSample - 1) * Math.PI))) : maxBarHeightPixels * (float) sample;
                        barHeight = (Math.min(
                                maxBarHeightPixels,
                                Math.max(
                                        minBarHeightPixels,
                                        barHeight
                                )
                        ));
                        float barVertCenter = (getHeight() - barHeight) / 2;
                        float barCenterY = (barVertCenter + barHeight);

                        canvas.drawRoundRect(
                                startX,
                                barVertCenter,
                                startX + barWidth,
                                barCenterY,
                                cornerRadius,
                                cornerRadius,
                                paint
                        );

                        startX += barSpacingPlusWidth;
                    }
                }
            }
        }
    }


    /**
     * Keeps the caller's array itself rather than a copy, so later writes to it show up on the
     * next draw. invalidate schedules that redraw.
     */
    public final void setWave(
            @Nullable double[] byteBuffer
    ) {
        this.waveData = byteBuffer;
        invalidate();
    }

}
