// Stand-in for Lottie's L (trace sections) under the name R8 gave it: nothing is traced here, and the
// real endSection takes the section's name.
package e;

public final class c_2 {
    private c_2() {
    }

    /** Ends a trace section. */
    public static void a() {
    }
}
