// Stand-in for Lottie's AnimatableIntegerValue (model.animatable) under the name R8 gave it.
package k;

public abstract class a_2 {
    public abstract h.a_2<Integer, Integer> a();
}
