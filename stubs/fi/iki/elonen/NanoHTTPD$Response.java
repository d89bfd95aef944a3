// Stand-in for nanohttpd 2.3.1 NanoHTTPD.Response, as a top-level class of that literal binary name:
// status, headers and a body stream written to the client by send(). Adds setContentDisposition, which
// the app's FileHttpServer calls.
package fi.iki.elonen;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

public class NanoHTTPD$Response implements Closeable {
    private final NanoHTTPD$Response$Status status;
    private final String mimeType;
    private final InputStream data;
    /** Body length, sent as Content-Length. */
    private final long contentLength;
    private final Map<String, String> header = new LinkedHashMap<>();
    private NanoHTTPD$Method requestMethod;
    private boolean keepAlive = true;

    public NanoHTTPD$Response(NanoHTTPD$Response$Status status, String mimeType, InputStream data, long totalBytes) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
        this.contentLength = totalBytes;
    }

    public void addHeader(String name, String value) {
        header.put(name, value);
    }

    /** Sets the whole Content-Disposition header value, e.g. "attachment; filename=a.txt". */
    public void setContentDisposition(String value) {
        addHeader("Content-Disposition", value);
    }

    public void setRequestMethod(NanoHTTPD$Method requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isCloseConnection() {
        for (Map.Entry<String, String> e : header.entrySet()) {
            if (e.getKey().equalsIgnoreCase("connection")) {
                return "close".equalsIgnoreCase(e.getValue());
            }
        }
        return false;
    }

    @Override
    public void close() throws IOException {
        // The body stream is closed without a null check, whereas nanohttpd's Response.close()
        // skips a null data stream.
        data.close();
    }

    /** Writes the status line, headers and body; a failing client is only logged. */
    public void send(OutputStream outputStream) {
        SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("HTTP/1.1 ").append(status.getDescription()).append("\r\n");
            if (mimeType != null) {
                sb.append("Content-Type: ").append(mimeType).append("\r\n");
            }
            sb.append("Date: ").append(gmtFrmt.format(new Date())).append("\r\n");
            for (Map.Entry<String, String> e : header.entrySet()) {
                sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            if (!isCloseConnection()) {
                sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n");
            }
            // The body always goes out raw with this Content-Length, so there is never chunked or
            // gzip output here, though nanohttpd's Response can produce both.
            sb.append("Content-Length: ").append(contentLength).append("\r\n");
            sb.append("\r\n");
            // UTF-8, so non-ASCII file names in Content-Disposition survive
            outputStream.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            if (requestMethod != NanoHTTPD$Method.HEAD) {
                byte[] buff = new byte[16 * 1024];
                long pending = contentLength;
                while (pending > 0) {
                    int read = data.read(buff, 0, (int) Math.min(pending, buff.length));
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buff, 0, read);
                    pending -= read;
                }
            }
            outputStream.flush();
            nanohttpd.NanoHTTPD.safeClose(data);
        } catch (IOException ioe) {
            nanohttpd.NanoHTTPD.LOG.log(Level.SEVERE, "Could not send response to the client", ioe);
        }
    }
}
