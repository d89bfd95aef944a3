// Stand-in for commons-fileupload 1.3.1 MultipartStream.ItemInputStream: the body of one multipart part.
// Reads stop at the next delimiter; whatever was read past it is pushed back for the parser.
package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import org.apache.commons.fileupload.FileItemStream$ItemSkippedException;

public class PartInputStream extends InputStream {
    private final PushbackInputStream in;
    private final byte[] delimiter;
    private final byte[] buf;
    /** Unread data is buf[head, tail). */
    private int head;
    private int tail;
    /** Where the delimiter starts in buf once it has been seen, else -1. */
    private int found = -1;
    private boolean atDelimiter;
    private boolean closed;

    /** bufferSize must exceed the delimiter's length and not exceed the pushback size of in. */
    public PartInputStream(PushbackInputStream in, byte[] delimiter, int bufferSize) {
        this.in = in;
        this.delimiter = delimiter;
        this.buf = new byte[bufferSize];
    }

    public boolean isClosed() {
        return closed;
    }

    /** How many bytes can be handed out before the delimiter (reading more when none); -1 at the delimiter. */
    private int makeAvailable() throws IOException {
        while (true) {
            if (atDelimiter) {
                return -1;
            }
            if (found >= 0) {
                if (head < found) {
                    return found - head;
                }
                int after = found + delimiter.length;
                if (tail > after) {
                    in.unread(buf, after, tail - after);
                }
                atDelimiter = true;
                return -1;
            }
            found = indexOfDelimiter();
            if (found >= 0) {
                continue;
            }
            // The last bytes may be the start of a delimiter, so they wait for more data
            int safe = tail - head - (delimiter.length - 1);
            if (safe > 0) {
                return safe;
            }
            System.arraycopy(buf, head, buf, 0, tail - head);
            tail -= head;
            head = 0;
            int n = in.read(buf, tail, buf.length - tail);
            if (n == -1) {
                throw new IOException("Stream ended unexpectedly");
            }
            tail += n;
        }
    }

    private int indexOfDelimiter() {
        outer:
        for (int i = head; i <= tail - delimiter.length; i++) {
            for (int j = 0; j < delimiter.length; j++) {
                if (buf[i + j] != delimiter[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (closed) {
            throw new FileItemStream$ItemSkippedException();
        }
        if (len == 0) {
            return 0;
        }
        int avail = makeAvailable();
        if (avail == -1) {
            return -1;
        }
        int n = Math.min(avail, len);
        System.arraycopy(buf, head, b, off, n);
        head += n;
        return n;
    }

    @Override
    public int available() throws IOException {
        if (closed || atDelimiter) {
            return 0;
        }
        if (found >= 0) {
            return found - head;
        }
        return Math.max(0, tail - head - (delimiter.length - 1));
    }

    @Override
    public long skip(long n) throws IOException {
        if (closed) {
            throw new FileItemStream$ItemSkippedException();
        }
        int avail = makeAvailable();
        if (avail == -1) {
            return 0;
        }
        int skipped = (int) Math.min(avail, n);
        head += skipped;
        return skipped;
    }

    /** Skips the rest of the part; the request stream stays open. */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        int n;
        while ((n = makeAvailable()) != -1) {
            head += n;
        }
        closed = true;
    }
}
