// Stand-in for Lottie's LottieComposition: k = start frame, l = end frame.
package com.airbnb.lottie;

public class LottieComposition {
    public float k;
    public float l;
}
