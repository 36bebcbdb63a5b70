// Stand-in for Kotlin's Function0 (kotlin.jvm.functions).
package app.functions;

public interface NoArgFunction {
    Object invoke();
}
