/*
 * Runs after the interstitial started by DeleteButtonListener. Unless this is a first scan, it
 * opens the completed-functions screen with the adapter's extras; in both cases the activity then
 * finishes.
 */
package com.beltalor.functions.duplicate_photo;

import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ui.MainActivity2;

public final class ExitCallback implements MainActivity2.Completion {
    public final DeleteButtonListener owner;

    public ExitCallback(DeleteButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void proceed() {
        if (!owner.adapter.firstScan)
            MainActivity2.launch(owner.adapter.activity, ActivityFunctionsCompleted.class, null, owner.adapter.extras);
        owner.adapter.activity.finish();
    }
}
