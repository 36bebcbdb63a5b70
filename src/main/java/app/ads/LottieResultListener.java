package app.ads;

import app.animation.Composition;
import app.animation.ResultListener;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

public final class LottieResultListener implements ResultListener {
    public final LottieAnimationView animationView;
    public final LoadedCallback onLoaded;
    public Boolean loaded;

    public LottieResultListener(LottieAnimationView animationView, LoadedCallback onLoaded) {
        this.animationView = animationView; this.onLoaded = onLoaded; this.loaded = false;
    }

    @Override
    public final void onResult(Object result) {
        Composition composition = (Composition) result;
        // Only the first result is applied; later results are ignored.
        if (loaded)
            return;

        loaded = true;

        Objects.toString(composition);
        animationView.setComposition(composition);
        animationView.e();

        // Runs after the composition is set on the view.
        if (onLoaded != null) onLoaded.onComplete();
    }
}
