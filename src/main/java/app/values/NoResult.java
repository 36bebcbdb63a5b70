// Stand-in for Kotlin's Unit: the value of a function that returns nothing.
package app.values;

public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}
