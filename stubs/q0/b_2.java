// Stand-in for androidx.documentfile RawDocumentFile (R8 name b_2): a document over a File.
package q0;

import java.io.File;

public class b_2 extends a_2 {
    private final File file;

    public b_2(File file) {
        this.file = file;
    }

    @Override
    public String b() {
        return file.getName();
    }
}
