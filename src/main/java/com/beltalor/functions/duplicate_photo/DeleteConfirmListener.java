/*
 * Deletes each checked photo not yet marked deleted, and marks it deleted so that rebinding shows
 * the deleted icon for it. It then asks the media scanner to rescan those paths, resets the
 * selection totals, hides the button and redraws the list. If no interstitial has been shown, it
 * opens a success dialog with the freed size, whose button is handled by ShowUndoDialogListener.
 */
package com.beltalor.functions.duplicate_photo;

import android.text.format.Formatter;
import android.view.View;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ads.FileOps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DeleteConfirmListener implements View.OnClickListener {

    public final DeleteButtonListener owner;

    public DeleteConfirmListener(DeleteButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Paths are gathered so the media scanner is called once for the whole batch.
        List<String> deletedFiles = new ArrayList<>();
        for (DuplicatePhotoFinder.DuplicatePair pair : owner.adapter.pairs) {
            // The deleted flag keeps a later confirm from deleting the same side again.
            if (pair.leftChecked && !pair.leftDeleted) {
                FileOps.deleteFile(owner.adapter.activity, new File(pair.leftPath), false);
                pair.leftDeleted = true;
                deletedFiles.add(pair.leftPath);
            }
            if (pair.rightChecked && !pair.rightDeleted) {
                FileOps.deleteFile(owner.adapter.activity, new File(pair.rightPath), false);
                pair.rightDeleted = true;
                deletedFiles.add(pair.rightPath);
            }
        }

        FileOps.MediaScanner.scanFiles(owner.adapter.activity, deletedFiles.toArray(new String[0]));

        // Read before the totals are reset, so the dialog reports what was just deleted; for
        // example, 5 MB selected is formatted by formatShortFileSize into the deleted-size
        // message.
        Long result = owner.adapter.selectedBytes;

        DuplicatePhotoAdapter adapter = owner.adapter;
        adapter.selectedCount = 0;
        adapter.selectedBytes = 0;
        owner.button.setVisibility(View.GONE);
        owner.adapter.notifyDataSetChanged();
        // The success dialog is skipped once interstitialShown is true.
        if (!adapter.interstitialShown) {
            // Kept on the adapter so that CancelDialogCallback can close this dialog after the
            // interstitial.
            adapter.dialog = AppUtils.DialogHelper.showActionSuccessDialog(
                    adapter.activity, String.format(
                            adapter.activity.getString(
                                    R.string.deleted_string_format),
                            Formatter.formatShortFileSize(adapter.activity,
                                    result)),
                    new ShowUndoDialogListener(this));
        }
    }
}
