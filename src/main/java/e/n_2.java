// Stand-in for Lottie's LottieProperty (the keys of value callbacks) under the name R8 gave it.
package e;

public final class n_2 {
    /** Opacity. */
    public static final Object d = new Object();
    /** Stroke width. */
    public static final Object o = new Object();
    /** Color filter. */
    public static final Object C = new Object();

    private n_2() {
    }
}
