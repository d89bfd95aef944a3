// Stand-in for a Lottie keyframe value type (only used as the type of a keyframe's start and end values).
package value;

public class KeyframeValue {
}
