package animation;

import android.animation.ValueAnimator;

import com.beltalor.functions.battery_diagnostics.ActivityBatteryInfo;

/**
 * Moves the remaining-runtime progress bar with the start animator (0..1000).
 */
public final class RuntimeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActivityBatteryInfo activity;

    public RuntimeUpdateListener(ActivityBatteryInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.binding.progressBatteryRemainingRuntime.setProgress((Integer) animation.getAnimatedValue());
    }
}
