/*
 * Animates the circular CPU load bar from its current position to a new percentage over 500 ms,
 * one monitor tick, keeping the percent label in step. It runs on the main thread and first stops
 * any animation still held in the fragment's shared progressAnimator.
 */
package app.cputest;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public final class ProgressAnimationTask implements Runnable {
    public final int percent;
    public final CpuStressTestFragment fragment;
    public int width;
    public final long duration;

    public ProgressAnimationTask(CpuStressTestFragment fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
        this.duration = 500;
    }

    @Override
    public void run(){
        // animate progress
        if (fragment.progressAnimator != null) {
            fragment.progressAnimator.cancel();
            fragment.progressAnimator.removeAllUpdateListeners();
        }

        width = fragment.cpuProgressBar.getWidth();
        // Max is set to the bar's pixel width, so progress counts pixels: at width 600, 50 %
        // targets 300.
        fragment.cpuProgressBar.setMax(width);

        int progress = Math.round(percent / 100f * width);

        int start = fragment.cpuProgressBar.getProgress();
        fragment.progressAnimator = ValueAnimator.ofInt(start, progress);
        fragment.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedProgress = (Integer) animation.getAnimatedValue();

                // Converts back for the label: 100 / 600 * 300 = 50 %.
                int percentsInt = Math.round(100f / fragment.cpuProgressBar.getMax() * animatedProgress);
                String percentsString = percentsInt + "%";

                fragment.percentText.setText(percentsString);

                // animation
                width = width > 0 ? width : fragment.cpuProgressBar.getWidth();

                // While width is 0, as before layout, it is read again on every frame.
                fragment.cpuProgressBar.setMax(width);
                fragment.cpuProgressBar.setProgress(animatedProgress);
            }
        });
        fragment.progressAnimator.setInterpolator(new LinearInterpolator());
        fragment.progressAnimator.setDuration(duration);
        fragment.progressAnimator.start();
    }
}
