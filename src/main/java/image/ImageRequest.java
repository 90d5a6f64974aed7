/*
 * Describes one image load as a value that is built once through the nested Builder. Every field
 * is final and is copied from the builder in the private constructor, so a built request cannot
 * change. It also counts as an InitConfig, a marker interface with no methods.
 */
package image;

import android.widget.ImageView;

import settings.InitConfig;
import transform.ImageTransform;

/**
 * One image load: the url goes into target, with placeholder shown meanwhile and on failure.
 * A radius above 0 rounds the corners after the transform.
 */
public final class ImageRequest implements InitConfig {
    public final String url;
    public final ImageView target;
    public final int placeholder;
    public final int radius;
    public final ImageTransform transform;

    private ImageRequest(Builder b) {
        url = b.url;
        target = b.target;
        placeholder = b.placeholder;
        radius = b.radius;
        transform = b.transform;
    }

    /**
     * Fields left unset keep Java defaults: url, target and transform stay null, and placeholder
     * and radius stay 0. build() runs no checks, so a request with no url or no target is still
     * built.
     */
    public static final class Builder {
        private String url;
        private ImageView target;
        private int placeholder;
        private int radius;
        private ImageTransform transform;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder target(ImageView target) {
            this.target = target;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder transform(ImageTransform transform) {
            this.transform = transform;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
