package di;

import android.app.Application;

import com.bumptech.glide.load.engine.cache.DiskCache;

import config.CacheConfig;

import java.io.File;

/**
 * The application's component. It is its own config (Glide's disk cache place and size) and
 * storage; the config manager is the image loading strategy.
 */
public final class AppComponent {
    private final Application application;
    private final CacheConfig cacheConfig = new CacheConfig();

    public AppComponent(Application application) {
        this.application = application;
    }

    public CacheConfig getConfigManager() {
        return cacheConfig;
    }

    public AppComponent getConfig() {
        return this;
    }

    public AppComponent getStorage() {
        return this;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public File getDiskCacheDir() {
        return new File(application.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    public long getDiskCacheSize() {
        return DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE;
    }
}
