// Stand-in for the R8 helper that hashes an enum turned into an int (Period's time unit).
package app.util;

public final class IntHash {
    private IntHash() {
    }

    public static int hash(int value) {
        return value;
    }
}
