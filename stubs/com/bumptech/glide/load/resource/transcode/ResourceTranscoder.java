// Stand-in for Glide's ResourceTranscoder: turns a resource of one class into another.
package com.bumptech.glide.load.resource.transcode;

public interface ResourceTranscoder {
    Object transcode(Object resource);
}
