/*
 * Keeps the activity's selectedCount and delete button in step with single-folder toggles, reading
 * the toggled FileEntry from the message FolderClickListener sends.
 */
package emptyfolders;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.data.FileEntry;

import com.beltalor.R;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

public final class EmptyFoldersMessageHandler implements Handler.Callback
{
    public final ActivityEmptyFolders activity;

    public EmptyFoldersMessageHandler(final ActivityEmptyFolders activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(@NonNull final Message message)
    {
        final FileEntry fileEntry = (FileEntry) message.obj;

        if (fileEntry.enabled) {
            activity.selectedCount++;
        } else {
            // The count never goes below zero, and any deselection clears the select-all row's
            // checkbox because not every folder is selected any more.
            if (activity.selectedCount > 0) {
                activity.selectedCount--;
            }
            ((ImageView) activity.selectAllView.findViewById(R.id.iv_CHECKBOX)).setSelected(false);
        }

        // A non-null tag marks that there are selected folders to delete
        activity.deleteButton.setVisibility(View.VISIBLE);
        // For example, deselecting from 1 leaves 0, so the button reads continue-without-deletion
        // with a null tag; with 2 selected it reads Delete (2).
        if (activity.selectedCount <= 0)
        {
            activity.deleteButton.setText(R.string.continue_without_deletion);
            activity.deleteButton.setTag(null);
        }
        else
        {
            activity.deleteButton.setText(activity.activity.getString(R.string.delete)
                    + " (" + activity.selectedCount + ")");
            activity.deleteButton.setTag(Integer.valueOf(1));
        }
        // FolderClickListener calls this directly and ignores the result.
        return false;
    }
}
