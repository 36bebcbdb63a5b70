// Stand-in for Kotlin's Function1 (kotlin.jvm.functions) under the name R8 gave it.
package z7;

public interface l_2 {
    Object invoke(Object o);
}
