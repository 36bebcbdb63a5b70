// Stand-in for Lottie's AnimatableFloatValue (model.animatable) under the name R8 gave it.
package k;

public abstract class b_2 {
    public abstract h.a_2<Float, Float> a();
}
