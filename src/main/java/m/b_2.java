// Stand-in for Lottie's BaseLayer (model.layer) under the name R8 gave it.
package m;

public abstract class b_2 {
    /** Adds an animation that the layer updates. */
    public abstract void b(h.a_2<?, ?> animation);

    /** Removes an animation added by b. */
    public abstract void n(h.a_2<?, ?> animation);
}
