/*
 * Holds the settings a progress bar reads when drawing and animating: maximum value, animate flag,
 * duration, interpolator, repeat count, offset and radius. BarConfigBuilder gathers values through
 * chained setters or its public fields, and build() substitutes defaults for unset ones before
 * handing everything to the constructor.
 */
package com.torrino.dubbingai.ui.progress;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BarConfig {
    public static final Companion Companion = new Companion(null);
    public float radius;
    public Interpolator interpolator;
    public int repeatCount;
    public int duration;
    public float max;
    public boolean animate;
    public float offset;

    /**
     * Stores each argument as given with no checks; defaults are applied only in
     * BarConfigBuilder.build().
     */
    public BarConfig(
            boolean animate, float max, int duration,
            Interpolator interpolator, int repeatCount, float offset, float radius) {
        this.animate = animate;
        this.max = max;
        this.duration = duration;
        this.interpolator = interpolator;
        this.repeatCount = repeatCount;
        this.offset = offset;
        this.radius = radius;
    }

    public int getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public float getMax() {
        return max;
    }

    public boolean getAnimate() {
        return animate;
    }

    /**
     * Fields without setters (radius, duration, repeatCount, offset) can still be assigned
     * directly because they are public; every field starts at Java's zero or null value.
     */
    public static final class BarConfigBuilder {
        public float radius;
        public float max;
        public int duration;
        public int repeatCount;
        public boolean animate;
        public float offset;
        public Interpolator interpolator;

        /**
         * Sets interpolator that will be used to animate progress
         */
        public BarConfigBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Set maximum value possible for the bar
         */
        public BarConfigBuilder setMax(float max) {
            this.max = max;
            return this;
        }

        /**
         * Sets animate true or false
         */
        public BarConfigBuilder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public BarConfig build() {
            // Zero counts as unset: duration 0 becomes 1000 and radius 0 becomes 20, so an
            // explicit 0 cannot be kept, and a null interpolator becomes linear. max has no
            // default, so callers must set a non-zero max because the view divides by it.
            if (duration == 0) duration = 1000;
            if (interpolator == null) interpolator = new LinearInterpolator();
            if (radius == 0) radius = 20;

            return new BarConfig(
                    animate,
                    max,
                    duration,
                    interpolator,
                    repeatCount,
                    offset,
                    radius);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
