// Stand-in for Lottie's AnimatableValue (model.animatable) under the name R8 gave it.
package k;

import java.util.List;

public interface f_2 {
    /** Makes the animation of this value. */
    h.a_2 a();

    /** The keyframes. */
    List b();

    boolean isStatic();
}
