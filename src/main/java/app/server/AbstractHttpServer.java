/*
 * Declares an abstract NanoHTTPD base with a constant DEFAULT_FLAGS of 0.
 */
package app.server;

import http.NanoHTTPD;

public abstract class AbstractHttpServer extends NanoHTTPD {
	public static final int DEFAULT_FLAGS;

	static {
        DEFAULT_FLAGS = 0;
	}

}
