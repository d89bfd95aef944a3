// Stand-in for Glide's Encoder: writes data of one class (registered in an encoder entry).
package com.bumptech.glide.load;

public interface Encoder {
}
