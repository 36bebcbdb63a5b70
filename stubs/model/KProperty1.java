// Stand-in for Kotlin's KProperty1 (kotlin.reflect): a property read on one receiver.
package model;

public interface KProperty1 extends KProperty {
    Getter getGetter();

    interface Getter {
        Object call(Object... args);
    }
}
