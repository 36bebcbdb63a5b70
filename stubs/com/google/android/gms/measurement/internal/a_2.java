// Stand-in for the R8 helper class (moved to com.google.android.gms.measurement.internal.a_2) that
// names the time unit of app/period's Period, which can't be had here.
package com.google.android.gms.measurement.internal;

public final class a_2 {
    private a_2() {
    }

    /** Name of a Period unit code: 2 day, 3 week, 4 month, 5 year, anything else unknown. */
    public static String x(int unit) {
        switch (unit) {
            case 2:
                return "DAY";
            case 3:
                return "WEEK";
            case 4:
                return "MONTH";
            case 5:
                return "YEAR";
            default:
                return "UNKNOWN";
        }
    }
}
