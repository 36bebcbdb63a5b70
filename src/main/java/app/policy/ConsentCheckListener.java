/*
 * Keeps the start button's selected state opposite to the consent box: a checked box gives an
 * unselected button and an unchecked box a selected one.
 */
package app.policy;

import android.widget.CompoundButton;

public final class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SplashFirstFragment fragment;

    public ConsentCheckListener(SplashFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            fragment.startButton.setSelected(false);
            return;
        } else {
            fragment.startButton.setSelected(true);
            return;
        }
    }
}
