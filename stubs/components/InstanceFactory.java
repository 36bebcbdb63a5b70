// Stand-in for Firebase's ComponentFactory as the registrars implement it (components).
package components;

public interface InstanceFactory {
    Object create(DependencyContainer container);
}
