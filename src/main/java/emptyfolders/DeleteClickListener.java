/*
 * Handles the empty-folders action button, choosing a path from the button's tag. A null tag means
 * nothing is selected. In that case it fills the completion screen's extras with the number of
 * folders found and moves on, straight away on the first scan or after an interstitial otherwise.
 * A non-null tag shows a delete warning whose listener deletes the selected folders, updates the
 * list and reports how many were removed. The report goes either to the completion screen or to a
 * success dialog, whose dismissal CancelClickListener handles.
 */
package emptyfolders;

import android.view.View;

import app.data.FileEntry;
import app.ui.MainActivity2;
import app.ads.AppUtils;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

import java.util.Iterator;

public final class DeleteClickListener implements View.OnClickListener
{
    public final ActivityEmptyFolders activity;

    public DeleteClickListener(ActivityEmptyFolders activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getTag() == null)
        {
            // Nothing selected: continue to the completion screen without deleting
            activity.extras.putString("toolbar_title", activity.activity.getString(R.string.empty_folders));
            if (activity.folderItems != null && !activity.folderItems.isEmpty()) {
                // For example, 4 listed folders give title "4" with the files subtitle, while an
                // empty or null list gives "0" with the found subtitle.
                activity.extras.putString("title", String.valueOf(activity.folderItems.size()));
                activity.extras.putString("subtitle", activity.activity.getString(R.string.files));
            } else {
                activity.extras.putString("title", "0");
                activity.extras.putString("subtitle", activity.activity.getString(R.string.found));
            }

            if (activity.isFirstScan) {
                MainActivity2.launch(activity.activity, ActivityFunctionsCompleted.class, "ACTION_EMPTY_FOLDERS", activity.extras);
                activity.finish();
            }
            else
            {
                activity.activity.showInterstitial("EVENT_EMPTY_FOLDERS", new CompletionCallback(activity));
            }
        }
        else
        {
            AppUtils.DialogHelper.showDeleteWarningDialog(
                    activity.activity, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view)
                        {
                            // An explicit Iterator lets entries be removed while walking the list
                            // without a ConcurrentModificationException.
                            final Iterator iterator = activity.folderItems.iterator();
                            while (iterator.hasNext())
                            {
                                final FileEntry fileEntry = (FileEntry) iterator.next();
                                // Only selected entries are deleted; unselected ones stay in the
                                // list untouched.
                                if (fileEntry.enabled)
                                {
                                    // A folder that can't be deleted stays listed and uncounted.
                                    if (fileEntry.file.delete()) {
                                        iterator.remove();
                                    } else {
                                        activity.selectedCount--;
                                    }
                                }
                            }

                            // Redraws every row after the removals and hides the delete button.
                            activity.adapter.notifyDataSetChanged();
                            activity.deleteButton.setVisibility(View.INVISIBLE);
                            if (activity.folderItems.isEmpty()) {
                                activity.emptyText.setVisibility(View.VISIBLE);
                            } else {
                                activity.emptyText.setVisibility(View.INVISIBLE);
                            }

                            // After the loop selectedCount holds only the successful deletions:
                            // with 3 selected and 1 failure it is 2, and that number goes into the
                            // formatted deleted message.
                            final long count = activity.selectedCount;
                            if (activity.isFirstScan) {
                                activity.extras.putString("title",
                                        String.format(activity.getString(R.string.deleted_string_format), String.valueOf(count)));
                                activity.extras.putString("subtitle",
                                        activity.getString(R.string.files));
                                MainActivity2.launch(activity.activity, ActivityFunctionsCompleted.class, "ACTION_EMPTY_FOLDERS", activity.extras);
                                activity.finish();
                            } else {
                                activity.dialog = AppUtils.DialogHelper.showActionSuccessDialog(
                                        activity.activity,
                                        String.format(activity.getString(R.string.deleted_string_format), String.valueOf(count)),
                                        new CancelClickListener(activity));
                                // Reset to zero only on this path; the first-scan path finishes
                                // the activity instead.
                                activity.selectedCount = 0;
                            }
                        }
                    });
        }
    }
}
