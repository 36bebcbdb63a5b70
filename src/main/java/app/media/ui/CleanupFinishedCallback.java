/*
 * Fills the list fragment's shared argument bundle for the completion screen, opens that screen
 * and then closes the host activity. The title is the number of files in the payload, such as "12"
 * with the files subtitle, or "0" with the found subtitle when no payload was loaded.
 */
package app.media.ui;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ui.MainActivity2;

public final class CleanupFinishedCallback implements MainActivity2.Completion {
    public final FileListFragment fragment;

    public CleanupFinishedCallback(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public final void proceed() {
        fragment.args.putString("toolbar_title", fragment.host.getString(R.string.big_files));
        if (fragment.payload != null) {
            fragment.args.putString("title", "" + fragment.payload.files.size());
            fragment.args.putString("subtitle", fragment.host.getString(R.string.files));
        } else {
            fragment.args.putString("title", "0");
            fragment.args.putString("subtitle", fragment.host.getString(R.string.found));
        }
        MainActivity2.launch(fragment.host, ActivityFunctionsCompleted.class, null, fragment.args);
        this.fragment.host.finish();
    }
}
