// Stand-in for Kotlin's Lambda (kotlin.jvm.internal) under the name the AppMetrica fragment uses.
package app.lambdas;

public abstract class BaseLambda {
    /**
     * @param arity number of parameters of invoke (not kept)
     */
    public BaseLambda(int arity) {
    }
}
