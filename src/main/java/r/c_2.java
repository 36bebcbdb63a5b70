// Stand-in for Lottie's LottieValueCallback (value) under the name R8 gave it.
package r;

public class c_2<T> {
}
