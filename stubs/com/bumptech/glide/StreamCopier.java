// Stand-in for commons-fileupload's Streams.copy (placed in this package by R8).
package com.bumptech.glide;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    private StreamCopier() {
    }

    /** Copies until EOF and returns the byte count; always closes in, closes out if closeOut. */
    public static long copy(InputStream in, OutputStream out, boolean closeOut) throws IOException {
        long total = 0;
        boolean outClosed = false;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (out != null) {
                    out.write(buffer, 0, n);
                }
                total += n;
            }
            if (out != null) {
                if (closeOut) {
                    outClosed = true;
                    out.close();
                } else {
                    out.flush();
                }
            }
            return total;
        } finally {
            try {
                in.close();
            } finally {
                if (closeOut && !outClosed && out != null) {
                    out.close();
                }
            }
        }
    }
}
