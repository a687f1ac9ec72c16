/*
 * A DocumentFile backed by a java.io.File, whose name, Uri and directory check come straight from
 * that File.
 */
package storage.documents;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDocumentFile extends DocumentFile {
    public File file;

    public FileDocumentFile(DocumentFile parent, File file) {
        super(parent);
        this.file = file;
    }


    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public DocumentFile[] listFiles() {
        List<DocumentFile> result = new ArrayList<>();
        File[] files = file.listFiles();
        // File.listFiles returns null when the path is not a directory or cannot be read, and that
        // case yields an empty array.
        if (files != null) {
            for (File f : files) {
                // Each child node records this node as its parent.
                result.add(new FileDocumentFile(this, f));
            }
        }
        return result.toArray(new DocumentFile[result.size()]);

    }
}
