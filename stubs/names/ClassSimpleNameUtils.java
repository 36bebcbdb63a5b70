// Stand-in for the Kotlin top-level function behind the "classSimpleName" property reference.
package names;

public final class ClassSimpleNameUtils {
    private ClassSimpleNameUtils() {
    }

    /** Simple name of the object's class, e.g. "String". */
    public static String getClassSimpleName(Object o) {
        return o.getClass().getSimpleName();
    }
}
