// Stand-in for commons-fileupload 1.3.1 FileUploadBase.FileUploadIOException, as a top-level class of that
// literal binary name: carries a FileUploadException through an IOException path; getCause() returns it.
package org.apache.commons.fileupload;

import java.io.IOException;

public class FileUploadBase$FileUploadIOException extends IOException {
    public FileUploadBase$FileUploadIOException(FileUploadException cause) {
        super(cause.getMessage(), cause);
    }
}
