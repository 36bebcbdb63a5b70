// Stand-in for Kotlin's function type Function (kotlin).
package function;

public interface FunctionDelegate<R> {
}
