// Stand-in for Lottie's DrawingContent (animation.content) under the name R8 gave it.
package app.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface e_2 extends c_2 {
    /** Puts the drawn bounds into outBounds. */
    void a(RectF outBounds, Matrix matrix, boolean applyParents);

    /** Draws at the given parent alpha (0..255). */
    void c(Canvas canvas, Matrix matrix, int parentAlpha);
}
