// Stand-in for Kotlin's KClass (kotlin.reflect), which FunctionRef only tests for.
package model;

public interface KFunctionMarker extends KDeclarationContainer {
}
