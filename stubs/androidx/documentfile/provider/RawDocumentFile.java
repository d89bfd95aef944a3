// Stand-in for androidx.documentfile RawDocumentFile: a document over a File.
package androidx.documentfile.provider;

import java.io.File;

public class RawDocumentFile extends DocumentFile {
    private final File file;

    public RawDocumentFile(File file) {
        this.file = file;
    }

    @Override
    public String b() {
        return file.getName();
    }
}
