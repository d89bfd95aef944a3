// Stand-in for nanohttpd 2.3.1 NanoHTTPD.HTTPSession (R8 made it a class with public fields): reads one
// request of a connection, lets the server answer it and writes the answer back.
package http;

import fi.iki.elonen.NanoHTTPD$Method;
import fi.iki.elonen.NanoHTTPD$Response;
import fi.iki.elonen.NanoHTTPD$Response$Status;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

public class IHTTPSession {
    /** Largest request head (request line and headers) accepted. */
    public static final int BUFSIZE = 8192;

    private final nanohttpd.NanoHTTPD httpd;
    private final OutputStream outputStream;
    private final BufferedInputStream inputStream;
    private final String remoteIp;

    /** Percent-decoded path, without the query. */
    public String uri;
    public NanoHTTPD$Method method;
    /** Request headers, names lower-cased. */
    public HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, String> parms = new HashMap<>();
    private InputStream body;

    public IHTTPSession(nanohttpd.NanoHTTPD httpd, InputStream inputStream, OutputStream outputStream, InetAddress inetAddress) {
        this.httpd = httpd;
        this.inputStream = new BufferedInputStream(inputStream, BUFSIZE);
        this.outputStream = outputStream;
        this.remoteIp = inetAddress == null ? null
                : inetAddress.isLoopbackAddress() || inetAddress.isAnyLocalAddress() ? "127.0.0.1" : inetAddress.getHostAddress();
    }

    /** Query-string parameters, the first value of each name. */
    public HashMap<String, String> getParams() {
        return parms;
    }

    /** The request body, ending at its Content-Length. */
    public InputStream getInputStream() {
        // This is a bounded wrapper whose close() does nothing, and execute() discards whatever it
        // leaves unread, whereas nanohttpd's HTTPSession.getInputStream hands out the connection's
        // own buffered stream.
        return body;
    }

    public void execute() throws IOException {
        NanoHTTPD$Response r = null;
        try {
            String head = readHead();
            if (head == null) {
                sendError(NanoHTTPD$Response$Status.BAD_REQUEST, "BAD REQUEST: Request header too large.");
                return;
            }
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].trim().split("\\s+");
            if (requestLine.length < 2) {
                sendError(NanoHTTPD$Response$Status.BAD_REQUEST, "BAD REQUEST: Syntax error. Usage: GET /example/file.html");
                return;
            }
            method = NanoHTTPD$Method.lookup(requestLine[0]);
            if (method == null) {
                sendError(NanoHTTPD$Response$Status.BAD_REQUEST, "BAD REQUEST: Syntax error. HTTP verb " + requestLine[0] + " unhandled.");
                return;
            }
            String target = requestLine[1];
            String protocolVersion = requestLine.length > 2 ? requestLine[2] : "HTTP/1.1";
            parms = new HashMap<>();
            int qmi = target.indexOf('?');
            if (qmi >= 0) {
                decodeParms(target.substring(qmi + 1));
                target = target.substring(0, qmi);
            }
            // A '+' in the path stays a '+' here, whereas nanohttpd decodes the path with
            // java.net.URLDecoder, which turns it into a space.
            uri = decode(target, false);

            headers = new HashMap<>();
            if (remoteIp != null) {
                headers.put("remote-addr", remoteIp);
                headers.put("http-client-ip", remoteIp);
            }
            for (int i = 1; i < lines.length; i++) {
                int p = lines[i].indexOf(':');
                if (p > 0) {
                    headers.put(lines[i].substring(0, p).trim().toLowerCase(Locale.US), lines[i].substring(p + 1).trim());
                }
            }

            String connection = headers.get("connection");
            boolean keepAlive = "HTTP/1.1".equals(protocolVersion) && (connection == null || !connection.matches("(?i).*close.*"));
            long length = -1;
            try {
                String cl = headers.get("content-length");
                if (cl != null) {
                    length = Long.parseLong(cl.trim());
                }
            } catch (NumberFormatException ignored) {
            }
            if (length < 0 && headers.containsKey("transfer-encoding")) {
                // Body of unknown length: it runs to the end of the connection
                keepAlive = false;
                length = Long.MAX_VALUE;
            }
            BodyInputStream bodyStream = new BodyInputStream(inputStream, Math.max(length, 0));
            body = bodyStream;

            // No cookie or gzip handling surrounds this call, whereas nanohttpd's session also
            // adds the Set-Cookie headers its cookie handler queued and turns on gzip when the
            // client accepts it.
            r = httpd.serve(this);
            if (r == null) {
                sendError(NanoHTTPD$Response$Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR: Serve() returned a null response.");
                return;
            }
            r.setRequestMethod(method);
            r.setKeepAlive(keepAlive);
            r.send(outputStream);
            if (!keepAlive || r.isCloseConnection()) {
                throw new SocketException("NanoHttpd Shutdown");
            }
            // Whatever the server left of the body must not be read as the next request
            bodyStream.drain();
        } catch (SocketException | InterruptedIOException e) {
            throw e;
        } catch (IOException e) {
            sendError(NanoHTTPD$Response$Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
        } catch (RuntimeException e) {
            sendError(NanoHTTPD$Response$Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR: " + e);
        } finally {
            nanohttpd.NanoHTTPD.safeClose(r);
        }
    }

    /** Reads up to the blank line; null when the head is too large. */
    private String readHead() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(256);
        int matched = 0;
        while (matched < 4) {
            int b = inputStream.read();
            if (b == -1) {
                // The client closed the connection
                throw new SocketException("NanoHttpd Shutdown");
            }
            if (buf.size() >= BUFSIZE) {
                return null;
            }
            buf.write(b);
            matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3)) ? matched + 1
                    : b == '\r' ? 1 : 0;
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private void decodeParms(String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int sep = pair.indexOf('=');
            String key = decode(sep >= 0 ? pair.substring(0, sep) : pair, true).trim();
            String value = sep >= 0 ? decode(pair.substring(sep + 1), true) : "";
            if (!parms.containsKey(key)) {
                parms.put(key, value);
            }
        }
    }

    /** Decodes %XX escapes as UTF-8 bytes (and '+' as a space in form values); a broken escape stays as it is. */
    private static String decode(String str, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // An escape that is not '%' followed by two hex digits is copied byte for byte,
            // whereas java.net.URLDecoder, which nanohttpd uses, throws IllegalArgumentException
            // for it.
            if (b == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else if (b == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void sendError(NanoHTTPD$Response$Status status, String msg) {
        NanoHTTPD$Response resp = nanohttpd.NanoHTTPD.newFixedLengthResponse(status, nanohttpd.NanoHTTPD.MIME_PLAINTEXT, msg);
        resp.setKeepAlive(false);
        resp.send(outputStream);
        nanohttpd.NanoHTTPD.safeClose(outputStream);
    }

    /** The body of one request: ends after its length, and closing it leaves the connection open. */
    private static final class BodyInputStream extends FilterInputStream {
        private long remaining;

        BodyInputStream(InputStream in, long length) {
            super(in);
            remaining = length;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int b = in.read();
            if (b >= 0) {
                remaining--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, remaining));
            if (n > 0) {
                remaining -= n;
            }
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = in.skip(Math.min(n, remaining));
            remaining -= skipped;
            return skipped;
        }

        @Override
        public int available() throws IOException {
            return (int) Math.min(in.available(), remaining);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean markSupported() {
            return false;
        }

        void drain() throws IOException {
            byte[] buf = new byte[8192];
            while (read(buf, 0, buf.length) > 0) {
                // discard
            }
        }
    }
}
