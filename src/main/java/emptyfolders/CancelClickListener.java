/*
 * Closes the dialog stored on the empty-folders activity, first going through an interstitial
 * unless isAllSelected is already true.
 */
package emptyfolders;

import android.view.View;

import app.ui.MainActivity2;

import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

public final class CancelClickListener implements View.OnClickListener
{
    public final ActivityEmptyFolders activity;

    public CancelClickListener(ActivityEmptyFolders activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.isAllSelected)
        {
            // Whatever showInterstitial returns is kept in isAllSelected, so once it is true later
            // clicks cancel the dialog at once; until then the dialog is cancelled from the
            // completion.
            activity.isAllSelected = activity.showInterstitial("EVENT_EMPTY_FOLDERS", new MainActivity2.Completion() {
                @Override
                public final void proceed() {
                    activity.dialog.cancel();
                }
            });
        }
        else
        {
            activity.dialog.cancel();
        }
    }
}
