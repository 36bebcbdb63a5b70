/*
 * Copies each frame of an integer ValueAnimator into a progress bar and writes the matching
 * percentage to a label.
 */
package com.beltalor.first_scan;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class AnimationProgressListener implements ValueAnimator.AnimatorUpdateListener {

    private final ProgressBar progressBar;
    private final TextView percentText;

    public AnimationProgressListener(ProgressBar progressBar, TextView percent) {
        this.progressBar = progressBar;
        this.percentText = percent;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animator must be built with ofInt, because this cast fails on a float value.
        int value = (int) animation.getAnimatedValue();
        progressBar.setProgress(value);
        // Percent is value over the bar's max, truncated: 250 of a max of 700 gives 35%.
        int percent = (int) ((value / (float) progressBar.getMax()) * 100);
        percentText.setText(percent + "%");
    }
}
