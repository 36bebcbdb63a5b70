// Stand-in for the receiver part of Kotlin's CallableReference (kotlin.jvm.internal): the object a
// bound reference is called on.
package bound;

public abstract class BoundReference {
    public final Object receiver;

    protected BoundReference(Object receiver) {
        this.receiver = receiver;
    }
}
