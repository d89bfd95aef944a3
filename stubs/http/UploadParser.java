// Stand-in for nanohttpd-apache-fileupload 2.3.1 NanoFileUpload (with the FileUpload settings it uses):
// tells multipart requests apart and holds the progress listener the parser reports to.
package http;

import fi.iki.elonen.NanoHTTPD$Method;

import java.util.Locale;

import org.apache.commons.fileupload.ProgressListener;

public class UploadParser {
    public ProgressListener progressListener;

    public UploadParser() {
    }

    public static boolean isMultipartContent(IHTTPSession session) {
        String contentType = session.headers.get("content-type");
        return session.method == NanoHTTPD$Method.POST && contentType != null
                && contentType.toLowerCase(Locale.ENGLISH).startsWith("multipart/");
    }
}
