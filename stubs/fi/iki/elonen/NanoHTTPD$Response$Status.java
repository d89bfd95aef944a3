// Stand-in for nanohttpd 2.3.1 NanoHTTPD.Response.Status, as a top-level class of that literal binary name.
package fi.iki.elonen;

public enum NanoHTTPD$Response$Status {
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad Request"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error");

    private final int requestStatus;
    private final String description;

    NanoHTTPD$Response$Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    /** The status line text, e.g. "200 OK". */
    public String getDescription() {
        return requestStatus + " " + description;
    }
}
