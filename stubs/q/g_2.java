// Stand-in for Lottie's Utils under the name R8 gave it: the shared points array, which the real
// one keeps private.
package q;

public final class g_2 {
    /** Shared scratch points (two x, y pairs). */
    public static final float[] d = new float[4];

    private g_2() {
    }
}
