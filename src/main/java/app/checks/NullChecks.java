// Stand-in for Kotlin's Intrinsics null checks (kotlin.jvm.internal).
package app.checks;

public final class NullChecks {
    private NullChecks() {
    }

    /** Throws NullPointerException naming the parameter when it is null. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }

    /** Throws IllegalStateException naming the expression when its value is null. */
    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
