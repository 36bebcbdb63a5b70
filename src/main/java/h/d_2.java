// Stand-in for a Lottie keyframe animation (animation.keyframe) under the name R8 gave it.
package h;

import java.util.List;

public class d_2 extends a_2<Object, Object> {
    public d_2(List keyframes, int kind) {
    }
}
