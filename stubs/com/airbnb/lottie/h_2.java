// Stand-in for Lottie's LottieComposition (obfuscated name h_2): k = start frame, l = end frame.
package com.airbnb.lottie;

public class h_2 {
    public float k;
    public float l;
}
