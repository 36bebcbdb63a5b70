// Stand-in for Lottie's MiscUtils (utils) under the name R8 gave it.
package q;

import java.util.List;

import app.animation.k_2;

public final class f_2 {
    private f_2() {
    }

    /** Clamps to 0..255. */
    public static int c(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** Adds the content's matching key paths to the accumulator; none match here. */
    public static void e(j.f_2 keyPath, int depth, List<j.f_2> accumulator, j.f_2 currentPartialKeyPath, k_2 content) {
    }
}
