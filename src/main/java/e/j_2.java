// Stand-in for Lottie's LottieDrawable under the name R8 gave it.
package e;

import android.graphics.drawable.Drawable;

public abstract class j_2 extends Drawable {
}
