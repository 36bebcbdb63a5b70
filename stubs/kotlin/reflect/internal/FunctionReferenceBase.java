// Stand-in for Kotlin's FunctionReference (kotlin.jvm.internal), the base of FunctionRef.
package kotlin.reflect.internal;

import model.KCallable;

public abstract class FunctionReferenceBase extends CallableReferenceBase {
    /**
     * @param arity number of parameters of the function (not kept)
     * @param flags bit 0 set when the owner is a file of top-level declarations
     */
    public FunctionReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    /** Kotlin reflection is not here: the reference reflects itself. */
    @Override
    public KCallable computeReflected() {
        return this;
    }
}
