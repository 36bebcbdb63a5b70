// Stand-in for Kotlin's Lambda (kotlin.jvm.internal) under the name R8 gave it, the base of the
// lambdas in app/deviceid.
package kotlin.reflect.internal;

public abstract class k_2 {
    /**
     * @param arity number of parameters of invoke (not kept)
     */
    public k_2(int arity) {
    }
}
