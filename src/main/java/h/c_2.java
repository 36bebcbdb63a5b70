// Stand-in for Lottie's FloatKeyframeAnimation (animation.keyframe) under the name R8 gave it.
package h;

public abstract class c_2 extends a_2<Float, Float> {
    /** The current value. */
    public abstract float k();
}
