// Stand-in for nanohttpd 2.3.1 fi.iki.elonen.NanoHTTPD as the app's servers extend it: the no-argument
// constructor binds every interface on the fixed web-transfer port.
package http;

public abstract class NanoHTTPD extends nanohttpd.NanoHTTPD {
    /** The web-transfer port, shown by WebTransferActivity as http://<ip>:PORT. */
    public static final int PORT = 8089;

    public NanoHTTPD() {
        super(null, PORT);
    }
}
