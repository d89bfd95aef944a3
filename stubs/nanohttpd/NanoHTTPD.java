// Stand-in for nanohttpd 2.3.1 fi.iki.elonen.NanoHTTPD (the server core R8 moved to this package):
// the listener fields HttpService starts and stops, serve(), safeClose() and newFixedLengthResponse().
package nanohttpd;

import fi.iki.elonen.NanoHTTPD$Response;
import fi.iki.elonen.NanoHTTPD$Response$Status;

import http.IHTTPSession;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class NanoHTTPD {
    /** Read timeout of an accepted connection, in milliseconds. */
    public static final int SOCKET_READ_TIMEOUT = 5000;
    public static final String MIME_PLAINTEXT = "text/plain; charset=UTF-8";
    public static final String MIME_HTML = "text/html; charset=UTF-8";
    public static final Logger LOG = Logger.getLogger(NanoHTTPD.class.getName());

    /** Host to bind to; null means every interface. */
    public final String hostname;
    /** Port to bind to; 0 picks a free one (read it back from myServerSocket). */
    public int myPort;
    public volatile ServerSocket myServerSocket;
    public Thread myThread;
    public DefaultAsyncRunner asyncRunner;

    public NanoHTTPD(String hostname, int port) {
        this.hostname = hostname;
        this.myPort = port;
        this.asyncRunner = new DefaultAsyncRunner();
    }

    /** Answers one request; the default knows no page. */
    public NanoHTTPD$Response serve(IHTTPSession session) {
        return newFixedLengthResponse(NanoHTTPD$Response$Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    public static NanoHTTPD$Response newFixedLengthResponse(String msg) {
        return newFixedLengthResponse(NanoHTTPD$Response$Status.OK, MIME_HTML, msg);
    }

    public static NanoHTTPD$Response newFixedLengthResponse(NanoHTTPD$Response$Status status, String mimeType, String txt) {
        byte[] bytes = txt == null ? new byte[0] : txt.getBytes(StandardCharsets.UTF_8);
        return new NanoHTTPD$Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    /** Closes a socket, server socket or stream; null is ignored and failures are only logged. */
    public static void safeClose(Object closeable) {
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable != null) {
                throw new IllegalArgumentException("Unknown object to close");
            }
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Could not close", e);
        }
    }
}
