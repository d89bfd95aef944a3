/*
 * Exercises ResourceRegistry built over a list of mixed items. Keyframes decide whether it counts
 * as a single component and which content it creates. Trim entries cut a Path, applied from the
 * last entry to the first. Transcoder and encoder entries are looked up by class, and lastItem
 * returns the final item.
 */
package viewmodel;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import app.anim.Keyframe;
import apps.AppEntry;
import content.*;
import com.bumptech.glide.load.Encoder;
import encoding.EncoderEntry;
import transcode.*;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import transform.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceRegistryTest {
    /**
     * Copies the arguments into a resizable ArrayList rather than handing over the fixed-size
     * Arrays.asList view.
     */
    private static ResourceRegistry registry(Object... items) {
        return new ResourceRegistry(new ArrayList<>(Arrays.asList(items)));
    }

    /**
     * start and end are percent of the path length and offset is in degrees, so 90 moves the cut
     * on by a quarter of the length.
     */
    private static TransformData trim(boolean hidden, float start, float end, float offset) {
        return new TransformData(hidden, new FloatValue(start), new FloatValue(end), new FloatValue(offset));
    }

    private static Path line() {
        Path p = new Path();
        p.moveTo(0f, 0f);
        p.lineTo(100f, 0f);
        return p;
    }

    /**
     * PathMeasure starts on the first contour, so that length is added before stepping. A wrapped
     * trim leaves two contours, and their lengths are summed.
     */
    private static float length(Path p) { // over all contours
        PathMeasure m = new PathMeasure(p, false);
        float total = m.getLength();
        while (m.nextContour()) {
            total += m.getLength();
        }
        return total;
    }

    @Test
    public void contentFollowsFirstKeyframe() {
        Keyframe fixed = new Keyframe("v");
        Keyframe animated = new Keyframe(null, "a", "b", t -> t, 0f, 1f);
        // Only one fixed keyframe counts as a single component. Two fixed keyframes, or one
        // animated keyframe, do not.
        assertTrue(registry(fixed).isSingleComponent());
        assertFalse(registry(fixed, fixed).isSingleComponent());
        assertFalse(registry(animated).isSingleComponent());
        // With a fixed keyframe first the content is composed; with an animated one first it is
        // simple.
        assertTrue(registry(fixed, animated).createContent() instanceof ComposedContent);
        assertTrue(registry(animated, fixed).createContent() instanceof SimpleContent);
    }

    @Test
    public void applyTrimsCutsPathAndWraps() {
        // Applied last to first, null and hidden skipped: 50%..100% (50..100), then its first half.
        Path p = line();
        // Trace: null and hidden are skipped. 50..100 leaves x 50..100 (length 50), then 0..50 of
        // that leaves x 50..75. That gives length 25 and left edge 50.
        registry(trim(false, 0, 50, 0), trim(false, 50, 100, 0), trim(true, 40, 40, 0), null).applyTrims(p);
        RectF b = new RectF();
        p.computeBounds(b, true);
        assertEquals(25f, length(p), 0.5f);
        assertEquals(50f, b.left, 0.5f);

        // 50%..100% moved on by 90 degrees (a quarter) wraps: 75..100 plus 0..25.
        Path w = line();
        // 50..100 shifted by 25 becomes 75..125. The part past the end wraps to 0..25, giving a
        // total length of 50 and bounds 0..100.
        registry(trim(false, 50, 100, 90)).applyTrims(w);
        w.computeBounds(b, true);
        assertEquals(50f, length(w), 0.5f);
        assertEquals(100f, b.width(), 0.5f);
    }

    @Test
    public void transcoderAndEncoderLookups() {
        ResourceTranscoder toInt = r -> 1;
        ResourceTranscoder toNumber = r -> 2L;
        ResourceRegistry reg = registry(new TranscoderEntry(CharSequence.class, Integer.class, toInt),
                new TranscoderEntry(String.class, Number.class, toNumber),
                new TranscoderEntry(String.class, Integer.class, toNumber));
        // String to Object is answered by the unit transcoder, not by any entry.
        assertSame(UnitTranscoder.INSTANCE, reg.findTranscoder(String.class, Object.class));
        // The CharSequence entry fits, since a String is a CharSequence, and it comes before the
        // exact String-to-Integer entry.
        assertSame(toInt, reg.findTranscoder(String.class, Integer.class)); // first fitting entry wins
        assertThrows(IllegalArgumentException.class, () -> reg.findTranscoder(Integer.class, Long.class));
        // The targets of fitting entries, in entry order. The third entry's Integer is not listed
        // twice.
        assertEquals(Arrays.asList(Integer.class, Number.class), reg.findTranscoders(String.class, Number.class));
        // No entry targets CharSequence; the list then holds CharSequence itself, which String
        // already is.
        assertEquals(List.of(CharSequence.class), reg.findTranscoders(String.class, CharSequence.class));

        Encoder numbers = new Encoder() {};
        Encoder any = new Encoder() {};
        ResourceRegistry enc = registry(new EncoderEntry(Number.class, numbers), new EncoderEntry(Object.class, any));
        // Integer matches the Number entry first; String falls through to the Object entry.
        assertSame(numbers, enc.findEncoder(Integer.class));
        assertSame(any, enc.findEncoder(String.class));

        AppEntry last = new AppEntry();
        assertSame(last, registry(new AppEntry(), last).lastItem());
        // Built from an int rather than a list, the registry has no items, so lastItem gives null.
        assertNull(new ResourceRegistry(3).lastItem());
    }
}
