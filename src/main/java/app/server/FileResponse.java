/*
 * Wraps an open FileInputStream as a 200 response of type application/octet-stream, with the
 * file's length as its length, keeping the server and the file. send writes through the base
 * Response's send.
 */
package app.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import http.NanoHTTPD;

public final class FileResponse extends fi.iki.elonen.NanoHTTPD$Response {
    public final NanoHTTPD server;
    public final Object file;

    public FileResponse(FileHttpServer server, File file, FileInputStream mInputStream) {
        super(fi.iki.elonen.NanoHTTPD$Response$Status.OK, "application/octet-stream", mInputStream,
                file.length());
        this.server = server;
        this.file = file;
    }

    @Override
    public final void send(OutputStream out) {
        super.send(out);
        ((FileHttpServer) server).getClass();
    }
}
