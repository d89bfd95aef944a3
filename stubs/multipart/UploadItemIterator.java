// Stand-in for commons-fileupload 1.3.1 FileUploadBase.FileItemIteratorImpl with its MultipartStream:
// walks the parts of a multipart request body, reporting progress to the parser's listener.
package multipart;

import http.UploadContext;
import http.UploadParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.ProgressListener;

import streams.PartInputStream;

public class UploadItemIterator {
    private static final int HEADER_PART_SIZE_MAX = 10240;

    public boolean eof;
    /** True while currentItem has been found but not yet handed out. */
    public boolean itemValid;
    public UploadItem currentItem;

    private final PushbackInputStream input;
    /** "\r\n--" + boundary, which ends every part. */
    private final byte[] delimiter;
    private final int bufferSize;
    private final String headerEncoding;
    private final ProgressListener listener;
    private final long contentLength;
    private long bytesRead;
    private int items;
    private boolean skipPreamble;

    public UploadItemIterator(UploadParser parser, UploadContext ctx) throws FileUploadException, IOException {
        String contentType = ctx.getContentType();
        if (contentType == null || !contentType.toLowerCase(Locale.ENGLISH).startsWith("multipart/")) {
            // This stub throws a plain FileUploadException here, where commons-fileupload throws
            // its subclass InvalidContentTypeException.
            throw new FileUploadException("the request doesn't contain a multipart/form-data or multipart/mixed stream, content type header is "
                    + contentType);
        }
        // Parameters are split only at ';' here, whereas commons-fileupload also splits the
        // content type at ',' when it looks for the boundary.
        String boundary = parseParams(contentType).get("boundary");
        if (boundary == null) {
            throw new FileUploadException("the request was rejected because no multipart boundary was found");
        }
        delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        bufferSize = Math.max(8192, 2 * delimiter.length);
        headerEncoding = ctx.getCharacterEncoding();
        listener = parser.progressListener;
        contentLength = ctx.contentLength();
        InputStream counting = new FilterInputStream(ctx.getInputStream()) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    noteBytesRead(1);
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    noteBytesRead(n);
                }
                return n;
            }
        };
        input = new PushbackInputStream(new BufferedInputStream(counting, 8192), bufferSize);
        skipPreamble = true;
        findNextItem();
    }

    private void noteBytesRead(int count) {
        bytesRead += count;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.update(bytesRead, contentLength, items);
        }
    }

    /** Moves to the next part that has a form-data name; false at the end of the body. */
    public boolean findNextItem() throws IOException {
        if (eof) {
            return false;
        }
        if (currentItem != null) {
            currentItem.stream.close();
            currentItem = null;
        }
        while (true) {
            boolean nextPart;
            if (skipPreamble) {
                nextPart = skipPreamble();
                skipPreamble = false;
            } else {
                nextPart = readBoundary();
            }
            if (!nextPart) {
                eof = true;
                return false;
            }
            Map<String, String> headers = parseHeaders(readHeaders());
            String disposition = headers.get("content-disposition");
            String fieldName = getFieldName(disposition);
            // A form-data part whose own content type is multipart/mixed is handed out here as one
            // item, whereas commons-fileupload opens that nested body and returns each file in it
            // as a separate item under this field name.
            if (fieldName != null) {
                currentItem = new UploadItem(fieldName, getFileName(disposition), newPartStream(delimiter));
                items++;
                notifyListener();
                itemValid = true;
                return true;
            }
            newPartStream(delimiter).close();
        }
    }

    private PartInputStream newPartStream(byte[] delim) {
        return new PartInputStream(input, delim, bufferSize);
    }

    /** Discards everything up to the first boundary, which has no CRLF before it. */
    private boolean skipPreamble() {
        byte[] first = new byte[delimiter.length - 2];
        System.arraycopy(delimiter, 2, first, 0, first.length);
        try {
            newPartStream(first).close();
            return readBoundary();
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads what follows a delimiter: CRLF means another part, "--" the end. */
    private boolean readBoundary() throws IOException {
        int b1 = input.read();
        int b2 = input.read();
        if (b1 == '-' && b2 == '-') {
            return false;
        }
        if (b1 == '\r' && b2 == '\n') {
            return true;
        }
        // This error and the oversized-header error in readHeaders are plain IOExceptions here,
        // whereas commons-fileupload's MultipartStream throws its MalformedStreamException
        // subclass for both.
        throw new IOException("Unexpected characters follow a boundary");
    }

    private String readHeaders() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = input.read();
            if (b == -1) {
                throw new IOException("Stream ended unexpectedly");
            }
            if (out.size() >= HEADER_PART_SIZE_MAX) {
                throw new IOException("Header section has more than " + HEADER_PART_SIZE_MAX
                        + " bytes (maybe it is not properly terminated)");
            }
            out.write(b);
            if (out.size() == 2 && b == '\n' && matched == 1) {
                // A part with no headers at all
                break;
            }
            matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3)) ? matched + 1
                    : b == '\r' ? 1 : 0;
        }
        return out.toString(headerEncoding);
    }

    /** Header lines (with folded continuations) by lower-cased name; the first of a name wins. */
    private static Map<String, String> parseHeaders(String headerPart) {
        Map<String, String> headers = new HashMap<>();
        String name = null;
        StringBuilder value = new StringBuilder();
        for (String line : (headerPart + "\r\n").split("\r\n", -1)) {
            if (!line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
                value.append(' ').append(line.trim());
                continue;
            }
            if (name != null && !headers.containsKey(name)) {
                headers.put(name, value.toString());
            }
            name = null;
            int colon = line.indexOf(':');
            if (colon > 0) {
                name = line.substring(0, colon).trim().toLowerCase(Locale.ENGLISH);
                value = new StringBuilder(line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static String getFieldName(String disposition) {
        if (disposition == null || !disposition.toLowerCase(Locale.ENGLISH).startsWith("form-data")) {
            return null;
        }
        String name = parseParams(disposition).get("name");
        return name == null ? null : name.trim();
    }

    private static String getFileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        String lower = disposition.toLowerCase(Locale.ENGLISH);
        if (!lower.startsWith("form-data") && !lower.startsWith("attachment")) {
            return null;
        }
        Map<String, String> params = parseParams(disposition);
        if (!params.containsKey("filename")) {
            return null;
        }
        String fileName = params.get("filename");
        return fileName == null ? "" : fileName.trim();
    }

    /** `a=b; c="d;e"` parameters by lower-cased name; quotes are removed, an empty value is null. */
    private static Map<String, String> parseParams(String header) {
        Map<String, String> params = new HashMap<>();
        StringBuilder token = new StringBuilder();
        boolean quoted = false;
        boolean escaped = false;
        for (int i = 0; i <= header.length(); i++) {
            char c = i < header.length() ? header.charAt(i) : ';';
            if (c == ';' && !quoted) {
                String t = token.toString();
                token.setLength(0);
                int eq = t.indexOf('=');
                String key = (eq >= 0 ? t.substring(0, eq) : t).trim().toLowerCase(Locale.ENGLISH);
                String value = eq >= 0 ? t.substring(eq + 1).trim() : "";
                if (value.length() >= 2 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                    value = value.substring(1, value.length() - 1);
                }
                if (!key.isEmpty()) {
                    params.put(key, value.isEmpty() ? null : value);
                }
                continue;
            }
            if (c == '"' && !escaped) {
                quoted = !quoted;
            }
            escaped = !escaped && c == '\\';
            token.append(c);
        }
        return params;
    }
}
