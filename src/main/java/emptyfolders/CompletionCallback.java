/*
 * Completion run after an interstitial in the empty-folders flow, handing the activity's extras to
 * the completion screen.
 */
package emptyfolders;

import app.ui.MainActivity2;

import com.beltalor.functions.ActivityFunctionsCompleted;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

public final class CompletionCallback implements MainActivity2.Completion
{
    public final ActivityEmptyFolders activity;

    public CompletionCallback(ActivityEmptyFolders activity) {
        this.activity = activity;
    }

    // Opens the completion screen and closes this one
    @Override
    public final void proceed()
    {
        // Passes a null action, unlike the direct launches in DeleteClickListener, which pass
        // ACTION_EMPTY_FOLDERS.
        MainActivity2.launch(activity.activity, ActivityFunctionsCompleted.class, null, activity.extras);
        activity.activity.finish();
    }
}
