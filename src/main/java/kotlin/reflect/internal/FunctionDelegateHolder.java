/*
 * Interface for objects that can return a Kotlin Function as their delegate.
 */
package kotlin.reflect.internal;

import kotlin.Function;

public interface FunctionDelegateHolder {
    Function<?> getFunctionDelegate();
}
