// Stand-in for Lottie's BaseKeyframeAnimation: an animation over a list of keyframes.
package content;

import java.util.List;

public abstract class Content {
    public final List keyframes;

    protected Content(List keyframes) {
        this.keyframes = keyframes;
    }
}
