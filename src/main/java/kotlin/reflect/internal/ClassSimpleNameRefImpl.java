/*
 * Concrete subclass that lets the abstract ClassSimpleNameRef be created with a receiver.
 */
package kotlin.reflect.internal;

public class ClassSimpleNameRefImpl extends ClassSimpleNameRef {

    public ClassSimpleNameRefImpl(Object receiver) {
        super(receiver);
    }

}
