package com.beltalor.functions.duplicate_photo;

import android.view.View;

public final class ShowUndoDialogListener implements View.OnClickListener {

    public final DeleteConfirmListener owner;

    public ShowUndoDialogListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The result is stored in interstitialShown. Once it is true, DeleteButtonListener exits
        // without calling showInterstitial.
        owner.owner.adapter.interstitialShown = owner.owner.adapter.activity.showInterstitial("EVENT_DUPLICATE_PHOTO", new CancelDialogCallback(this));
    }
}
