/*
 * Turns text such as "P3D" into a count and an integer unit code and compares periods by both
 * values. parse takes the first P followed by digits and then non-space text, reads only the first
 * character of that text as the unit, and returns null when nothing matches or the number does not
 * fit an int. equals and hashCode both use number and unit, so equal periods hash alike.
 */
package app.period;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.IntHash;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Period {
    /**
     * The pattern is not anchored, so find accepts a match anywhere in the text, as in "xP2W";
     * since \S+ needs at least one character, "P12" backtracks to number 1 with unit text "2".
     */
    public static final Pattern pattern = Pattern.compile("P(\\d+)(\\S+)");
    public final int number;
    @NonNull
    public final int unit;

    public Period(int number, @NonNull int unit) {
        this.number = number;
        this.unit = unit;
    }

    @Nullable
    public static Period parse(@NonNull String text) {
        final Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            final String numberMatch = matcher.group(1);
            final String unitMatch = matcher.group(2);
            if ((numberMatch != null) && (unitMatch != null)) {
                try {
                    // A digit run beyond int range, e.g. P9999999999D, throws here, and the catch
                    // turns that into null.
                    final int number = Integer.parseInt(numberMatch);
                    // unit codes: 2 day, 3 week, 4 month, 5 year, 1 anything else
                    final int unit;
                    // Matching is by the first character and is case-sensitive: "P2Days" gives day
                    // code 2, while "P2d" falls to code 1.
                    switch (unitMatch.charAt(0)) {
                        case 'D':
                            unit = 2;
                            break;
                        case 'W':
                            unit = 3;
                            break;
                        case 'M':
                            unit = 4;
                            break;
                        case 'Y':
                            unit = 5;
                            break;
                        default:
                            unit = 1;
                            break;
                    }
                    return new Period(number, unit);
                } catch (Throwable e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check; because Period is final, it agrees with instanceof.
        if ((o == null) || (Period.class != o.getClass())) {
            return false;
        }
        final Period p = (Period)o;
        return number == p.number && unit == p.unit;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme: number 3 gives 3, then 93 plus the unit's hash.
        int hash = 0;
        hash = 31 * hash + number;
        hash = 31 * hash + IntHash.hash(unit);
        return hash;
    }

    @NonNull
    @Override
    public String toString() {
        return util.StringConcat.builder("Period{number=").append(number).append("timeUnit=")
                .append(com.google.android.gms.measurement.internal.a_2.x(unit)).append("}").toString();
    }
}
