// Stand-in for Firebase's ComponentFactory (components).
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
