// Stand-in for Kotlin's KProperty (kotlin.reflect).
package model;

public interface KProperty extends KCallable {
    boolean isLateinit();

    boolean isConst();
}
