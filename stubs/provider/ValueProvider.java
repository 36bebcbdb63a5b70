// Stand-in for Firebase's Provider (inject).
package provider;

public interface ValueProvider<T> {
}
