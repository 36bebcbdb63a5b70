// Stand-in for Lottie's KeyPathElementContent (animation.content) under the name R8 gave it.
package app.animation;

import java.util.List;

public interface k_2 extends c_2 {
    /** Adds the key paths that match this content to the accumulator. */
    void f(j.f_2 keyPath, int depth, List<j.f_2> accumulator, j.f_2 currentPartialKeyPath);

    /** Sets the value callback for one animated property. */
    <T> void g(T property, r.c_2<T> callback);
}
