// Stand-in for Lottie's R8-merged keyframe animations picked by a kind number (kind 1: the point animation).
package content;

import java.util.List;

public final class ComposedContent extends Content {
    public final int kind;

    public ComposedContent(int kind, List keyframes) {
        super(keyframes);
        this.kind = kind;
    }
}
