// Stand-in for Kotlin's CallableReference (kotlin.jvm.internal), the base of the property and
// function references in this package. Kotlin reflection is not here, so a reference reflects
// itself.
package kotlin.reflect.internal;

import bound.BoundReference;
import model.KCallable;

public abstract class CallableReferenceBase extends BoundReference implements KCallable {
    /** Receiver of a reference that is not bound to one. */
    public static final Object NO_RECEIVER = new Object();

    private final Class owner;
    private final String name;
    private final String signature;
    private KCallable reflected;

    public CallableReferenceBase() {
        this(NO_RECEIVER);
    }

    public CallableReferenceBase(Object receiver) {
        this(receiver, null, null, null, false);
    }

    /**
     * @param topLevel whether the owner is a file of top-level declarations (not kept)
     */
    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean topLevel) {
        super(receiver);
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    /** The reflected callable, computed once. */
    public KCallable compute() {
        if (reflected == null) {
            reflected = computeReflected();
        }
        return reflected;
    }

    public abstract KCallable computeReflected();

    /**
     * The reflected callable; throws when it is this reference itself, since then reflection is
     * not available.
     */
    public KCallable getReflected() {
        KCallable result = compute();
        if (result == this) {
            // Kotlin throws KotlinReflectionNotSupportedError, an Error, at this point. This stub
            // throws UnsupportedOperationException instead.
            throw new UnsupportedOperationException("Kotlin reflection is not available");
        }
        return result;
    }

    public Object getBoundReceiver() {
        return receiver;
    }

    /**
     * This returns the raw class, where Kotlin's getOwner wraps it as a KClass or a package.
     */
    public Class getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }
}
