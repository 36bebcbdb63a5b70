// Stand-in for Lottie's MiscUtils (utils) under the name R8 gave it: the clamp to 0..255 (the real
// clamp takes its bounds).
package q;

public final class f_2 {
    private f_2() {
    }

    /** Clamps to 0..255. */
    public static int c(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
