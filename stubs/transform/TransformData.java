// Stand-in for Lottie's TrimPathContent: hidden flag plus start and end (percent) and offset (degrees).
package transform;

public class TransformData {
    public final boolean hidden;
    public final FloatValue start;
    public final FloatValue end;
    public final FloatValue offset;

    public TransformData(boolean hidden, FloatValue start, FloatValue end, FloatValue offset) {
        this.hidden = hidden;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }
}
