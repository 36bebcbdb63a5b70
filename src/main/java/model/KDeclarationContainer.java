// Stand-in for Kotlin's KDeclarationContainer (kotlin.reflect).
package model;

public interface KDeclarationContainer {
}
