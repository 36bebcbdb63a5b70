/*
 * Inherits the 0–100 range and the normal or warning colouring from ProgressBattery without
 * change.
 */
package com.beltalor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RAM gauge of the optimizer's RAM tab; drawn like the battery gauge.
 */
public class ProgressBooster extends ProgressBattery {

    public ProgressBooster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
