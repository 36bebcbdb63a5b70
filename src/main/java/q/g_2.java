// Stand-in for Lottie's Utils under the name R8 gave it.
package q;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class g_2 {
    /** Shared measure. */
    public static final PathMeasure a = new PathMeasure();
    /** Shared scratch points (two x, y pairs). */
    public static final float[] d = new float[4];

    private g_2() {
    }

    /** How much the matrix scales lengths along x. */
    public static float d(Matrix matrix) {
        float[] vector = {1.0f, 0.0f};
        matrix.mapVectors(vector);
        return (float) Math.hypot(vector[0], vector[1]);
    }

    /**
     * Trims the path in place to the part from start to end (fractions of its length), both
     * shifted by offset; a part that wraps past the end is not kept.
     */
    public static void a(Path path, float start, float end, float offset) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        Path trimmed = new Path();
        measure.getSegment((start + offset) * length, (end + offset) * length, trimmed, true);
        path.set(trimmed);
    }
}
