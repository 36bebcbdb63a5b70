// Stand-in for Firebase's RestrictedComponentContainer (components).
package components;

import java.util.Set;

import provider.ValueProvider;

public interface ScopedContainer extends DependencyContainer {
    <T> T get(Class<T> type);

    <T> Set<T> getAll(Class<T> type);

    <T> ValueProvider<T> getProvider(Class<T> type);
}
