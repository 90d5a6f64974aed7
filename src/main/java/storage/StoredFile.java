package storage;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * A resource backed by a local File (Glide's FileResource); it adds no behaviour of its own.
 */
public class StoredFile extends SimpleResource<File> {
    public StoredFile(File file) {
        super(file);
    }
}
