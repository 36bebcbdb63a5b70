// Stand-in for Lottie's IntegerKeyframeAnimation (animation.keyframe) under the name R8 gave it.
package h;

public abstract class e_2 extends a_2<Integer, Integer> {
    /** The current keyframe. */
    public abstract r.a_2<Integer> b();

    /** Progress within the current keyframe, interpolated. */
    public abstract float d();

    /** The value of the keyframe at the progress. */
    public abstract int k(r.a_2<Integer> keyframe, float progress);
}
