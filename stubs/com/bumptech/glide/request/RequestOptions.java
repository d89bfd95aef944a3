// Stand-in for Glide's RequestOptions.
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions {
    /** Shared circle-crop options, filled lazily by the caller. */
    public static RequestOptions A;

    public RequestOptions() {
    }
}
