/*
 * Thin abstract layer over PropertyReferenceBase; each of its three constructors forwards its
 * arguments unchanged.
 */
package kotlin.reflect.internal;

public abstract class PropertyRef extends PropertyReferenceBase
{

    public PropertyRef() {
        super();
    }

    public PropertyRef(Object receiver) {
        super(receiver);
    }

    public PropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
