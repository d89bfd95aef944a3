// Stand-in for Lottie's FloatKeyframeAnimation as a trim path reads it: the current float value.
package transform;

public class FloatValue {
    public float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public float getFloatValue() {
        return value;
    }
}
