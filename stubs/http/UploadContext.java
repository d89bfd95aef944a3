// Stand-in for nanohttpd-apache-fileupload 2.3.1 NanoHttpdContext: the request's content type, length,
// charset and body stream as the upload parser reads them.
package http;

import java.io.InputStream;

public class UploadContext {
    private final IHTTPSession session;

    public UploadContext(IHTTPSession session) {
        this.session = session;
    }

    public String getContentType() {
        return session.headers.get("content-type");
    }

    public long contentLength() {
        try {
            return Long.parseLong(session.headers.get("content-length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getCharacterEncoding() {
        return "UTF-8";
    }

    public InputStream getInputStream() {
        return session.getInputStream();
    }
}
