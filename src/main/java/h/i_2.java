// Stand-in for a Lottie keyframe animation (animation.keyframe) under the name R8 gave it.
package h;

import java.util.List;

public class i_2 extends a_2<Object, Object> {
    public i_2(List keyframes) {
    }
}
