// Stand-in for nanohttpd 2.3.1 NanoHTTPD.ClientHandler: runs the requests of one connection.
package nanohttpd;

import http.IHTTPSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public class ClientHandler implements Runnable {
    public final NanoHTTPD httpd;
    public final InputStream inputStream;
    public final Socket acceptSocket;

    public ClientHandler(NanoHTTPD httpd, InputStream inputStream, Socket acceptSocket) {
        this.httpd = httpd;
        this.inputStream = inputStream;
        this.acceptSocket = acceptSocket;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = acceptSocket.getOutputStream();
            // Unlike nanohttpd, where the handler first creates a temp file manager from the
            // server's factory and hands it to the session, this stub creates none.
            IHTTPSession session = new IHTTPSession(httpd, inputStream, outputStream, acceptSocket.getInetAddress());
            while (!acceptSocket.isClosed()) {
                session.execute();
            }
        } catch (Exception e) {
            // The session ends a connection with this message; a read timeout just ends it too
            if (!(e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage()))
                    && !(e instanceof SocketTimeoutException)) {
                NanoHTTPD.LOG.log(Level.SEVERE, "Communication with the client broken, or an bug in the handler code", e);
            }
        } finally {
            NanoHTTPD.safeClose(outputStream);
            NanoHTTPD.safeClose(inputStream);
            NanoHTTPD.safeClose(acceptSocket);
            httpd.asyncRunner.closed(this);
        }
    }
}
