/*
 * Loads one image into its target with Glide, taking the URL, transform, corner radius,
 * placeholder and target from the passed config. The config must be an ImageRequest, or the cast
 * throws ClassCastException.
 */
package config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import image.ImageRequest;
import settings.InitConfig;

/**
 * The image loading strategy of the app component: runs each ImageRequest through Glide.
 */
public class CacheConfig {

    public void init(Context context, InitConfig config) {
        ImageRequest request = (ImageRequest) config;
        // A positive radius applies RoundedCorners after the request's own transform. A zero or
        // negative radius applies that transform alone.
        RequestOptions options = request.radius > 0
                ? new RequestOptions().transform(request.transform, new RoundedCorners(request.radius))
                : new RequestOptions().transform(request.transform);
        // The placeholder also serves as the error image, so a failed load looks the same as one
        // still in progress.
        Glide.with(context)
                .load(request.url)
                .apply(options)
                .placeholder(request.placeholder)
                .error(request.placeholder)
                .into(request.target);
    }
}
