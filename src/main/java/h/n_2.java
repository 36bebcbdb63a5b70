// Stand-in for Lottie's ValueCallbackKeyframeAnimation (animation.keyframe) under the name R8
// gave it.
package h;

public class n_2<K, A> extends a_2<K, A> {
    public n_2(r.c_2<A> valueCallback, A valueCallbackValue) {
        j(valueCallback);
    }
}
