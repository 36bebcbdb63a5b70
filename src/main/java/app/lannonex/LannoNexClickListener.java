package app.lannonex;

import android.view.View;

import com.beltalor.functions.unused_apps.ActivityLannoNex;

import app.ui.MainActivity2;

public final class LannoNexClickListener implements View.OnClickListener {
    private final ActivityLannoNex activity;

    public LannoNexClickListener(ActivityLannoNex activityLannoNex) {
        this.activity = activityLannoNex;
    }

    @Override
    public void onClick(View view) {
        // The first click shows the interstitial and cancels the dialog from its completion. Once
        // interstitialShown is true, clicks cancel the dialog directly.
        if (!activity.interstitialShown) {
            activity.interstitialShown = activity.showInterstitial("EVENT_UNUSED_APPS", new MainActivity2.Completion() {
                @Override
                public void proceed() {
                    activity.removeDialog.cancel();
                }
            });
        } else {
            activity.removeDialog.cancel();
        }
    }
}
