// Stand-in for Kotlin's reflection factory (kotlin.jvm.internal.Reflection), which the references
// in this package only check for null.
package kotlin.reflect.internal;

public final class RequestInterceptor {
    public static final RequestInterceptor INSTANCE = new RequestInterceptor();

    private RequestInterceptor() {
    }
}
