// Stand-in for Lottie's BaseKeyframeAnimation (animation.keyframe) under the name R8 gave it:
// only what app/animation calls. It has no keyframes, so it has no value.
package h;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<K, A> {
    private final List<a_3> listeners = new ArrayList<>();
    private r.c_2<A> valueCallback;

    public void a(a_3 listener) {
        listeners.add(listener);
    }

    /** The current value; none here. */
    public A f() {
        return null;
    }

    /** Sets the callback that gives the value. */
    public void j(r.c_2<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /** Told when the value changes. */
    public interface a_3 {
        void d();
    }
}
