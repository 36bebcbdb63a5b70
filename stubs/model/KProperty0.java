// Stand-in for Kotlin's KProperty0 (kotlin.reflect): a property read without arguments.
package model;

public interface KProperty0 extends KProperty {
    interface Getter {
    }
}
