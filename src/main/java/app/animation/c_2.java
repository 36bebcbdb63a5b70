// Stand-in for Lottie's Content (animation.content) under the name R8 gave it.
package app.animation;

import java.util.List;

public interface c_2 {
    /** Tells the content which contents come before and after it in its group. */
    void e(List<c_2> contentsBefore, List<c_2> contentsAfter);
}
