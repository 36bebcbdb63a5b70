/*
 * Gives each power-mode card the same handler on the fragment. The clicked view is passed on
 * unchanged, so the fragment must tell the cards apart by view id.
 */
package listener;

import android.view.View;

import com.beltalor.do_optimization.power_saving.FragmentPowerManager;

/**
 * Sends a click on a power-mode card to FragmentPowerManager.onClick, which picks the mode by the
 * card's id. The index is not used.
 */
public final class PowerModeClickListener implements View.OnClickListener {
    public final FragmentPowerManager fragment;

    public PowerModeClickListener(FragmentPowerManager fragment, int index) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // No extra state is attached here, so each card's click behaves exactly like a direct call
        // to the fragment.
        fragment.onClick(v);
    }
}
