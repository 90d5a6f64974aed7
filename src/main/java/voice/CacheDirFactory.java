/*
 * Lazy initializer that supplies the vc folder inside the app's internal files directory, looked
 * up through AppContext each time it is invoked.
 */
package voice;

import java.io.File;

import core.AppContext;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CacheDirFactory extends Lambda<File> implements Function0<File> {
    public static final CacheDirFactory INSTANCE = new CacheDirFactory();

    public CacheDirFactory() {
        super(0);
    }

    @Override
    public final File invoke() {
        return new File(AppContext.INSTANCE.getContext().getFilesDir(), "vc");
    }
}
