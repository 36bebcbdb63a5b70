/*
 * Runs after the interstitial opened from the success dialog's button, and cancels the success
 * dialog stored on the adapter.
 */
package com.beltalor.functions.duplicate_photo;

import app.ui.MainActivity2;

public final class CancelDialogCallback implements MainActivity2.Completion {
    public final ShowUndoDialogListener owner;

    public CancelDialogCallback(ShowUndoDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void proceed() {
        owner.owner.owner.adapter.dialog.cancel();
    }
}
