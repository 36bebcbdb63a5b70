// Stand-in for Lottie's Keyframe (value) under the name R8 gave it.
package r;

public abstract class a_2<T> {
    /** Whether the value does not change over the keyframe. */
    public abstract boolean c();
}
