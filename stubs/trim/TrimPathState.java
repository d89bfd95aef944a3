// Stand-in for the reusable objects of Lottie's Utils.applyTrimPathIfNeeded: a PathMeasure and two scratch paths.
package trim;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class TrimPathState {
    public final PathMeasure measure = new PathMeasure();
    public final Path segment = new Path();
    public final Path wrapped = new Path();
}
