/*
 * Wraps a ProgressBattery made in code inside a FrameLayout. setLevel only passes the call to it.
 */
package com.beltalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Storage gauge of the trash tab. progressView is the bar itself; TrashAnimation runs on its
 * queue and fills it through setLevel.
 */
public class ProgressTrash extends FrameLayout {
    public ProgressBattery progressView;

    public ProgressTrash(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs, the bar keeps only the horizontal style and 0–100 range set in its own
        // constructor.
        progressView = new ProgressBattery(context, null);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLevel(int percent, boolean warning) {
        progressView.setLevel(percent, warning);
    }
}
