// Stand-in for Glide's UnitTranscoder: hands the resource back unchanged.
package transcoding;

import transcode.ResourceTranscoder;

public final class IdentityTranscoder implements ResourceTranscoder {
    public static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    private IdentityTranscoder() {}

    @Override
    public Object transcode(Object resource) {
        return resource;
    }
}
