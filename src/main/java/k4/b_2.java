// Stand-in for Kotlin's Intrinsics (kotlin.jvm.internal) under the name R8 gave it.
package k4;

public final class b_2 {
    private b_2() {
    }

    /** Throws NullPointerException naming the parameter when it is null. */
    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }
}
