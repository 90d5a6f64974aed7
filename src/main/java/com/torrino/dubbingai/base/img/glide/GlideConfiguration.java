/*
 * Sets up how Glide loads and caches images. URL requests go through OkHttp, and the disk cache
 * takes its directory and size from the app component's config. The bitmap pool and the memory
 * cache get 20% more room than Glide's computed defaults. applyOptions reads the app component
 * from AppContext, so the component must be ready when Glide builds its instance. A cache config
 * that is also a GlideConfigurator runs last, so its builder changes win over the ones made here.
 */
package com.torrino.dubbingai.base.img.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;

import config.CacheConfig;

import core.AppContext;

import di.AppComponent;

import imageloader.GlideConfigurator;

import java.io.InputStream;

/**
 * Glide配置项. No annotation processor runs, so Glide finds it as a GlideModule named in the
 * manifest's meta-data.
 */
public final class GlideConfiguration extends AppGlideModule implements GlideModule {

    /**
     * Opens a DiskLruCacheWrapper at the configured directory with the configured byte limit. It
     * is called from the factory lambda set in applyOptions, so the directory is only read when
     * Glide first builds its disk cache.
     */
    public static final DiskCache createDiskCacheFactory(AppComponent baseAppComponent) {
        return DiskLruCacheWrapper.create(
                baseAppComponent.getConfig().getDiskCacheDir(),
                baseAppComponent.getConfig().getDiskCacheSize());
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing rather than appending removes Glide's default GlideUrl-to-InputStream loaders,
        // so URL fetches go through OkHttp.
        registry.replace(
                GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        AppComponent baseAppComponent = AppContext.Companion.getComponentHolder().getAppComponent();

        builder.setDiskCache(() -> createDiskCacheFactory(baseAppComponent));

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();

        // The cast truncates: a computed pool of 1,000,001 bytes becomes 1,200,001.2, which is
        // stored as 1,200,001.
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2D)));
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2D)));

        CacheConfig cacheConfig = baseAppComponent.getStorage().getCacheConfig();
        if (cacheConfig instanceof GlideConfigurator) {
            ((GlideConfigurator) cacheConfig).configure(context, builder);
        }
    }
}
