// Stand-in for nanohttpd 2.3.1 NanoHTTPD.Method, as a top-level class of that literal binary name
// (javac cannot reach a jar's nested class through a `$` name).
package fi.iki.elonen;

public enum NanoHTTPD$Method {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH;

    /** The verb of a request line, or null when it is none of these. */
    public static NanoHTTPD$Method lookup(String method) {
        if (method == null) {
            return null;
        }
        try {
            return valueOf(method);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
