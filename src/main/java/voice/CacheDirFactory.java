package voice;

import java.io.File;

import f4.AppContext;

import ta.Function0;

import ua.Lambda;

public final class CacheDirFactory extends Lambda implements Function0<File> {
    public static final CacheDirFactory INSTANCE = new CacheDirFactory();

    public CacheDirFactory() {
        super(0);
    }

    @Override
    public final File invoke() {
        // Private "vc" directory under the app files dir. clearCacheFiles empties it.
        return new File(AppContext.INSTANCE.getContext().getFilesDir(), "vc");
    }
}
