// Stand-in for Lottie's LPaint under the name R8 gave it.
package f;

import android.graphics.Paint;

public class a_2 extends Paint {
    public a_2(int flags) {
        super(flags);
    }
}
