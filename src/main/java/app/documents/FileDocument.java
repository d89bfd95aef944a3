package app.documents;

import android.net.Uri;

import java.io.File;

/**
 * A document backed by a plain File (like androidx RawDocumentFile); its URI is a file: URI.
 */
public class FileDocument extends BaseDocument {
    public final File file;

    public FileDocument(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }
}
