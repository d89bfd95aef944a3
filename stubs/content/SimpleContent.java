// Stand-in for Lottie's PathKeyframeAnimation: animates along the keyframes' path.
package content;

import java.util.List;

public final class SimpleContent extends Content {
    public SimpleContent(List keyframes) {
        super(keyframes);
    }
}
