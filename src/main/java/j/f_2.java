// Stand-in for Lottie's KeyPath (model) under the name R8 gave it.
package j;

public final class f_2 {
}
