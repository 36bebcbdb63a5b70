// Stand-in for Kotlin's KCallable (kotlin.reflect).
package model;

public interface KCallable {
}
