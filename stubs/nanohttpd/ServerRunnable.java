// Stand-in for nanohttpd 2.3.1 NanoHTTPD.ServerRunnable: binds the listener socket, then accepts
// connections and hands each to the async runner until the socket is closed.
package nanohttpd;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

public class ServerRunnable implements Runnable {
    public final NanoHTTPD httpd;
    public final int timeout;
    public volatile boolean hasBinded = false;
    public volatile IOException bindException;

    public ServerRunnable(NanoHTTPD httpd) {
        this.httpd = httpd;
        this.timeout = NanoHTTPD.SOCKET_READ_TIMEOUT;
    }

    @Override
    public void run() {
        try {
            httpd.myServerSocket.bind(httpd.hostname != null
                    ? new InetSocketAddress(httpd.hostname, httpd.myPort) : new InetSocketAddress(httpd.myPort));
            hasBinded = true;
        } catch (IOException e) {
            bindException = e;
            return;
        } catch (Exception e) {
            // Anything else must end the caller's wait too
            bindException = new IOException(e);
            return;
        }
        do {
            try {
                Socket finalAccept = httpd.myServerSocket.accept();
                if (timeout > 0) {
                    finalAccept.setSoTimeout(timeout);
                }
                httpd.asyncRunner.exec(new ClientHandler(httpd, finalAccept.getInputStream(), finalAccept));
            } catch (IOException e) {
                NanoHTTPD.LOG.log(Level.FINE, "Communication with the client broken", e);
            }
        } while (!httpd.myServerSocket.isClosed());
    }
}
