// Stand-in for Glide's RequestOptions.
package com.bumptech.glide.request;

import com.bumptech.glide.request.BaseRequestOptions;

public class RequestOptions extends BaseRequestOptions {
    /** Shared circle-crop options, filled lazily by the caller. */
    public static RequestOptions A;

    public RequestOptions() {
    }
}
