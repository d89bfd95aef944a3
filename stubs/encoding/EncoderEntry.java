// Stand-in for Glide's EncoderRegistry.Entry: the data class an encoder accepts, and the encoder.
package encoding;

import com.bumptech.glide.load.Encoder;

public final class EncoderEntry {
    public final Class dataClass;
    public final Encoder encoder;

    public EncoderEntry(Class dataClass, Encoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
