package kotlin.reflect.internal;

import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class FunctionRef extends FunctionReferenceBase {

    /**
     * The container must be a ClassReference or the cast fails. Flags become 1 when it is not a
     * KClass, and 0 otherwise.
     */
    public FunctionRef(int arity, KDeclarationContainer container, String name, String signature) {
        super(arity,NO_RECEIVER, ((ClassReference) container).getJClass(), name, signature, (!(container instanceof KClass))?1:0);
    }

    /**
     * Unbound reference: the receiver is NO_RECEIVER.
     */
    public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity,NO_RECEIVER, owner, name, signature, flags);
    }

    /**
     * For binding a callable to a receiver
     * @param obj
     * @param owner
     * @param name
     * @param signature
     * @param flags
     */
    public FunctionRef(int arity, Object obj, Class owner, String name, String signature, int flags) {
        super(arity,obj, owner, name, signature, flags);
    }
}
