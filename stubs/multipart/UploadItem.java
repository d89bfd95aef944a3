// Stand-in for commons-fileupload 1.3.1 FileUploadBase.FileItemIteratorImpl.FileItemStreamImpl: one part
// of a multipart request (field name, file name or null for a form field, and its body stream).
package multipart;

import java.io.InputStream;

public class UploadItem {
    public final String fieldName;
    /** The part's filename parameter; null when it has none. */
    public final String fileName;
    public final boolean formField;
    public final InputStream stream;

    public UploadItem(String fieldName, String fileName, InputStream stream) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.formField = fileName == null;
        this.stream = stream;
    }
}
