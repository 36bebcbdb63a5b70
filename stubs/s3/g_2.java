// Stand-in for Firebase Remote Config's settings (R8 name s3.g_2), which can't be had here: nothing
// is fetched, so the settings are not kept.
package s3;

public final class g_2 {
    public g_2(a_2 builder) {
    }

    /**
     * Settings builder: a is the fetch timeout, b the minimum fetch interval.
     */
    public static final class a_2 {
        public long a;
        public long b;
    }
}
