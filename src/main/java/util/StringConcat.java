/*
 * Thin static wrappers over StringBuilder and the + operator, with no state of their own.
 */
package util;

/**
 * String-building helpers that callers use in place of string concatenation.
 */
public final class StringConcat {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Returns the builder's whole content, so text already in sb comes first and sb keeps the
     * appended parts; sb holding "x" with "a" and "b" gives "xab".
     */
    public static String append(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String append(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d).toString();
    }
}
