// Stand-in for Kotlin's listOf (kotlin.collections) under the name the AppMetrica fragment uses.
package app.analytics;

import java.util.Arrays;
import java.util.List;

public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    /** A fixed-size list over the array. */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
