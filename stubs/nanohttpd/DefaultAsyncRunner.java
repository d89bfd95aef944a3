// Stand-in for nanohttpd 2.3.1 NanoHTTPD.DefaultAsyncRunner: one daemon
// thread per connection, with the list of running handlers that HttpService.stopServer closes.
package nanohttpd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultAsyncRunner {
    public long requestCount;
    /** Running handlers; synchronized because handler threads remove themselves while stopServer copies it. */
    public final List<ClientHandler> c = Collections.synchronizedList(new ArrayList<ClientHandler>());

    public void exec(ClientHandler clientHandler) {
        ++requestCount;
        Thread t = new Thread(clientHandler);
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + requestCount + ")");
        c.add(clientHandler);
        t.start();
    }

    public void closed(ClientHandler clientHandler) {
        c.remove(clientHandler);
    }
}
