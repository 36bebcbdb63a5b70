// Stand-in for Firebase's ComponentRuntime (components): the container components are read from.
package components;

public abstract class ComponentRuntime implements ComponentContainer {
    public abstract <T> T get(Class<T> type);
}
