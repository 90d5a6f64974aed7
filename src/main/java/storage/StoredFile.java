package storage;

import java.io.File;

import files.FileSource;

/**
 * A FileSource backed by a local File; it adds no behaviour of its own.
 */
public class StoredFile extends FileSource {
    public StoredFile(File file) {
        super(file);
    }
}
