package app.anim;

import android.animation.ValueAnimator;

import com.beltalor.view.ProgressTrash;

/**
 * Fills the storage gauge from 0 to percent over one second; warn paints it in the warning colour.
 */
public final class TrashAnimation implements Runnable {
    public final ProgressTrash progress;
    public final int percent;
    public final boolean warn;

    public TrashAnimation(ProgressTrash progress, int percent, boolean warn) {
        this.progress = progress;
        this.percent = percent;
        this.warn = warn;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setDuration(1000L);
        animator.addUpdateListener(animation -> progress.setLevel((int) animation.getAnimatedValue(), warn));
        animator.start();
    }
}
