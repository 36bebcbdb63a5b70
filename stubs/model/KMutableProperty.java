// Stand-in for Kotlin's KMutableProperty0 (kotlin.reflect): a property read and written without
// arguments.
package model;

public interface KMutableProperty extends KProperty {
    Object get();

    Object getDelegate();

    KProperty0.Getter getGetter();

    Setter getSetter();

    interface Setter {
    }
}
