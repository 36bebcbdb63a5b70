// Stand-in for Lottie's PathContent (animation.content) under the name R8 gave it; Lottie's own is
// not public.
package app.animation;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

public interface m_2 extends Content {
    Path getPath();
}
