package kotlin.reflect.internal;

import function.FunctionDelegate;

/**
 * Gives access to a FunctionDelegate.
 */
public interface FunctionDelegateHolder {
    FunctionDelegate<?> getFunctionDelegate();
}
