package android.support.v4.media;

/**
 * String-building helpers that callers use in place of string concatenation.
 */
public final class a_2 {

    public static StringBuilder v(String s) {
        return new StringBuilder(s);
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static String r(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String t(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d).toString();
    }
}
