package app.anim;

import android.animation.ValueAnimator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltalor.R;
import com.beltalor.view.ProgressBooster;

/**
 * Fills the RAM gauge from 0 to percent over one second, with the figure and "%" in text; warn
 * paints both in the warning colour.
 */
public final class BoosterAnimation implements Runnable {
    public final ProgressBooster progress;
    public final int percent;
    public final TextView text;
    public final boolean warn;

    public BoosterAnimation(ProgressBooster progress, int percent, TextView text, boolean warn) {
        this.progress = progress;
        this.percent = percent;
        this.text = text;
        this.warn = warn;
    }

    @Override
    public void run() {
        text.setTextColor(ContextCompat.getColor(text.getContext(),
                warn ? R.color.optimizer_warning : R.color.optimizer_ok));
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setDuration(1000L);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progress.setLevel(value, warn);
            text.setText(value + "%");
        });
        animator.start();
    }
}
