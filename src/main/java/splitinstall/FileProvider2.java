/*
 * Turns the File from its source into a CollectionItem using CollectionItem.fromFile. A null file
 * yields null, so the absence of a local testing directory carries through downstream.
 */
package splitinstall;

import java.io.File;

import core.LibraryDigest;
import localtesting.CollectionItem;

public final class FileProvider2 implements LibraryDigest {
    public final LibraryDigest source;

    public FileProvider2(LibraryDigest source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        File file = (File) this.source.get();
        if (file == null) {
            return null;
        }
        return CollectionItem.fromFile(file);
    }
}
