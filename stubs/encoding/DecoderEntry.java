// Stand-in for Glide's EncoderRegistry.Entry: the data class an encoder accepts, and the encoder.
package encoding;

import encoder.ValueEncoder;

public final class DecoderEntry {
    public final Class dataClass;
    public final ValueEncoder encoder;

    public DecoderEntry(Class dataClass, ValueEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
