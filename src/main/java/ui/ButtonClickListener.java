/*
 * Forwards view clicks to the fragment's onClick, keeping only the fragment reference.
 */
package ui;

import android.view.View;

import com.beltalor.do_optimization.FragmentOptimizationCompleted;

/**
 * Sends a click on one of the result screen's buttons to FragmentOptimizationCompleted.onClick,
 * which picks the flow by the view's id. The index is not used.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final FragmentOptimizationCompleted fragment;

    public ButtonClickListener(FragmentOptimizationCompleted fragment, int index) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The same View passes through unchanged, so the fragment sees the original button's id.
        fragment.onClick(v);
    }
}
