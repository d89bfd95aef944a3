// Stand-in for Lottie's Utils.applyTrimPathIfNeeded: cuts a path down to a trimmed part of its length.
package trim;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class TrimPathUtils {
    public static final TrimPathState state = new TrimPathState();

    private TrimPathUtils() {}

    /**
     * Replaces path by its part between the start and end fractions of its length, both moved on
     * by the offset fraction and wrapping past the end. Equal start and end leave the path empty;
     * a span of the whole length leaves it unchanged.
     */
    public static void applyTrim(Path path, float start, float end, float offset) {
        synchronized (state) {
            PathMeasure measure = state.measure;
            measure.setPath(path, false);
            float length = measure.getLength();
            float span = Math.abs(end - start);
            if (length <= 0f || span >= 1f) {
                return;
            }
            if (span == 0f) {
                path.reset();
                return;
            }
            float from = ((Math.min(start, end) + offset) * length) % length;
            if (from < 0f) {
                from += length;
            }
            float to = from + span * length;
            Path segment = state.segment;
            segment.reset();
            measure.getSegment(from, Math.min(to, length), segment, true);
            if (to > length) {
                Path wrapped = state.wrapped;
                wrapped.reset();
                measure.getSegment(0f, to - length, wrapped, true);
                segment.addPath(wrapped);
            }
            path.set(segment);
        }
    }
}
