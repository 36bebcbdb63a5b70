/*
 * Handles the start button on the policy screen. With the consent box checked, it records
 * acceptance, saves the app state, starts loading an ad and starts the splash progress. Otherwise
 * the box ends up unchecked.
 */
package app.policy;

import android.view.View;

public final class AgreeClickListener implements View.OnClickListener {
    public final SplashFirstFragment fragment;

    @Override
    public final void onClick(View view) {
        if (fragment.acceptCheckBox.isChecked()) {
            fragment.host.appState.policyAccepted = true;
            if (fragment.option1Checked) { fragment.optionCount++; }
            if (fragment.option2Checked) { fragment.optionCount++; }
            if (fragment.option3Checked) { fragment.optionCount++; }
            if (fragment.option4Checked) { fragment.optionCount++; }
            // More than two distinct clicked options set skipSplashAd, e.g. options 1, 2 and 4
            // give a count of 3.
            fragment.host.appState.skipSplashAd = fragment.optionCount > 2;
            fragment.host.appState.save(fragment.host);
            fragment.host.loadAd();
            fragment.rootView.setVisibility(View.INVISIBLE);
            fragment.activity.startProgress();
            return;
        } else {
            // Checking then unchecking fires ConsentCheckListener twice, ending with the box
            // unchecked and the start button selected.
            fragment.acceptCheckBox.setChecked(true);
            fragment.acceptCheckBox.setChecked(false);
            return;
        }
    }

    public AgreeClickListener(SplashFirstFragment fragment) {
        this.fragment = fragment;
    }
}
