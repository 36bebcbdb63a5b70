// Stand-in for Lottie's PathContent (animation.content) under the name R8 gave it.
package app.animation;

import android.graphics.Path;

public interface m_2 extends c_2 {
    Path getPath();
}
