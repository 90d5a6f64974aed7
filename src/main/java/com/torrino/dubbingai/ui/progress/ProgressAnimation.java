/*
 * Animation that draws nothing itself; on each frame it forwards the interpolated time, 0 to 1,
 * and the transformation to its listener, which LineProgressBar uses to redraw its lines.
 */
package com.torrino.dubbingai.ui.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ProgressAnimation extends Animation {

    public final AnimationUpdateListener listener;

    public ProgressAnimation(AnimationUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) listener.onAnimationUpdate(interpolatedTime, t);
    }

    public interface AnimationUpdateListener {
        void onAnimationUpdate(float animatedValue, Transformation transformation);
    }
}
