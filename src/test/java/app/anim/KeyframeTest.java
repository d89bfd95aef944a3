/*
 * Checks that keyframes turn frame numbers into progress values through their composition, and
 * that a keyframe built from one value spans the whole range.
 */
package app.anim;

import static org.junit.Assert.*;

import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {
    @Test
    public void progressWithinComposition() {
        LottieComposition comp = new LottieComposition();
        comp.k = 0f;
        // With these two composition fields set, frames 20 and 50 are expected to give progress
        // 0.2 and 0.5.
        comp.l = 100f;
        Interpolator ip = t -> t;
        Keyframe kf = new Keyframe(comp, "a", "b", ip, 20f, 50f);
        assertEquals(0.2f, kf.getStartProgress(), 1e-6f);
        assertEquals(0.5f, kf.getEndProgress(), 1e-6f);
        assertFalse(kf.isStatic());

        // The constructor with two interpolators is given no end value, so end progress must be 1.
        Keyframe open = new Keyframe(comp, "a", "b", ip, ip, 55f); // no end frame
        assertEquals(1f, open.getEndProgress(), 0f);
    }

    @Test
    public void fixedValueKeyframesAreStaticOverWholeRange() {
        // A keyframe made from a single value is static and spans progress 0 to 1.
        Keyframe fixed = new Keyframe("v");
        assertTrue(fixed.isStatic());
        assertEquals(0f, fixed.getStartProgress(), 0f);
        assertEquals(1f, fixed.getEndProgress(), 0f);
    }
}
