/*
 * A click listener that forwards every click to a fixed target view through callOnClick, so a
 * second control can reuse the target's handler.
 */
package com.beltalor.do_optimization;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {
    public final View target;

    public ViewClickForwarder(View target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.callOnClick();
    }
}
