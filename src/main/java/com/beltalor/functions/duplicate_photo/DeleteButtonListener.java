/*
 * Handles clicks on the adapter's bottom button, whose tag tells the two modes apart. With no tag,
 * it fills the result extras, logs a finish event on a first scan and leaves the screen. Leaving
 * goes either through an interstitial, with ExitCallback to run afterwards, or directly when
 * interstitialShown is already true. With a tag, it shows a delete warning whose confirm button
 * runs DeleteConfirmListener.
 */
package com.beltalor.functions.duplicate_photo;

import android.view.View;
import android.widget.Button;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import analytics.AnalyticsLogger;
import app.ui.MainActivity2;
import app.ads.AppUtils;

public final class DeleteButtonListener implements View.OnClickListener {

    public final DuplicatePhotoAdapter adapter;
    public final Button button;

    public DeleteButtonListener(DuplicatePhotoAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // no tag means nothing is selected for deletion
        if (v.getTag() == null) {
            adapter.extras.putString("toolbar_title", adapter.activity.getString(R.string.duplicate_photo));
            // The title is the number of pairs found, not the number selected; for example, 12
            // pairs gives "12".
            adapter.extras.putString("title", adapter.pairs.size() + "");
            adapter.extras.putString("subtitle", adapter.activity.getString(R.string.found));
            if (adapter.firstScan)
                AnalyticsLogger.logEvent("EVENT_FINISHED_DUPLICATE_IMAGES");
            // showInterstitial is called only while interstitialShown is false. After that, exits
            // go straight out.
            if (!adapter.interstitialShown)
                adapter.interstitialShown = adapter.activity.showInterstitial("EVENT_DUPLICATE_PHOTO", new ExitCallback(this));
            else {
                // On a first scan the activity only finishes, with no completed-functions screen;
                // otherwise that screen is opened with the same extras first.
                if (!adapter.firstScan)
                    MainActivity2.launch(adapter.activity, ActivityFunctionsCompleted.class, null, adapter.extras);
                adapter.activity.finish();
            }
        } else
            AppUtils.DialogHelper.showDeleteWarningDialog(adapter.activity, new DeleteConfirmListener(this));
    }
}
