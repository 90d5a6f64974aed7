package imageloader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * A loading strategy that also sets Glide options; GlideConfiguration applies it last.
 */
public interface GlideConfigurator {
    void configure(Context context, GlideBuilder builder);
}
