/*
 * Applies the first LottieComposition result to the view, starts playback and then notifies
 * onLoaded. The loaded flag makes any later result a no-op, so one listener instance plays at most
 * once.
 */
package app.ads;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

public final class LottieResultListener implements LottieListener<LottieComposition> {
    public final LottieAnimationView animationView;
    public final LoadedCallback onLoaded;
    /**
     * A boxed Boolean set to false in the constructor; it is flipped before the view is touched.
     */
    public Boolean loaded;

    public LottieResultListener(LottieAnimationView animationView, LoadedCallback onLoaded) {
        this.animationView = animationView; this.onLoaded = onLoaded; this.loaded = false;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        if (loaded)
            return;

        loaded = true;

        Objects.toString(composition);
        animationView.setComposition(composition);
        animationView.playAnimation();

        if (onLoaded != null) onLoaded.onComplete();
    }
}
