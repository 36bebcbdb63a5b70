// Stand-in for Firebase's ComponentContainer (components), passed to a ComponentFactory.
package components;

public interface ComponentContainer {
}
