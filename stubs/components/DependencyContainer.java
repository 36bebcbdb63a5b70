// Stand-in for Firebase's ComponentContainer as the registrar lambdas receive it (components).
package components;

public interface DependencyContainer {
}
