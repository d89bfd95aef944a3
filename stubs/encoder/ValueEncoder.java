// Stand-in for Glide's Encoder: writes data of one class (registered in an encoder entry).
package encoder;

public interface ValueEncoder {
}
