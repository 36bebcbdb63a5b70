/*
 * A horizontal ProgressBar fixed to 0–100. setLevel sets the progress and recolours the fill in
 * one call.
 */
package com.beltalor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.beltalor.R;

/**
 * Battery gauge of the power and battery tabs: a bar from 0 to 100 % in the normal or warning
 * colour.
 */
public class ProgressBattery extends ProgressBar {

    public ProgressBattery(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style attribute, so it draws a bar instead
        // of the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setLevel(int percent, boolean warning) {
        setProgress(percent);
        // The tint is replaced on every call, so the colour always matches the latest warning
        // flag.
        setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                warning ? R.color.optimizer_warning : R.color.optimizer_ok)));
    }
}
