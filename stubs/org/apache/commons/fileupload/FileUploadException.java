// Stand-in for commons-fileupload 1.3.1 FileUploadException: a multipart request that cannot be parsed.
package org.apache.commons.fileupload;

public class FileUploadException extends Exception {
    public FileUploadException(String msg) {
        super(msg);
    }
}
