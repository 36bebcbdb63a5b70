// Stand-in for Kotlin's Intrinsics.areEqual (kotlin.jvm.internal).
package util;

import java.util.Objects;

public final class Equality {
    private Equality() {
    }

    /** Null-safe equals. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
