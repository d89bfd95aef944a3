// Stand-in for Glide's UnitTranscoder: hands the resource back unchanged.
package com.bumptech.glide.load.resource.transcode;

public final class UnitTranscoder implements ResourceTranscoder {
    public static final UnitTranscoder INSTANCE = new UnitTranscoder();

    private UnitTranscoder() {}

    @Override
    public Object transcode(Object resource) {
        return resource;
    }
}
