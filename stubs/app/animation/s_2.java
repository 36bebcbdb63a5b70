// Stand-in for Lottie's TrimPathContent (animation.content) under the name R8 gave it, with its
// animations as fields; the real one keeps them behind getters and its trim type is not public.
package app.animation;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

public abstract class s_2 implements Content {
    /** Hidden. */
    public boolean a;
    /** Trim type: 2 trims the paths one after another. */
    public int c;
    /** Start, in percent. */
    public FloatKeyframeAnimation d;
    /** End, in percent. */
    public FloatKeyframeAnimation e;
    /** Offset, in degrees. */
    public FloatKeyframeAnimation f;

    public abstract void b(BaseKeyframeAnimation.AnimationListener listener);
}
