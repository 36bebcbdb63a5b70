package app.media.ui;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ui.ContainerFragment;
import app.ui.MainActivity2;

/**
 * Runs after the interstitial. It opens the completed screen with the file count, for example "12"
 * with "files", or "0" with "found" when there is no payload, then finishes the host. Unlike the
 * other launches, it passes a null action.
 */
public final class CleanupFinishedCallback implements MainActivity2.Completion {
    public final FileListFragment fragment;

    public CleanupFinishedCallback(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public final void proceed() {
        ContainerFragment containerFragment = this.fragment;
        containerFragment.args.putString("toolbar_title", containerFragment.host.getString(R.string.big_files));
        FileListFragment fileListFragment = this.fragment;
        if (fileListFragment.payload != null) {
            fileListFragment.args.putString("title", "" + fileListFragment.payload.files.size());
            containerFragment.args.putString("subtitle", containerFragment.host.getString(R.string.files));
        } else {
            fileListFragment.args.putString("title", "0");
            containerFragment.args.putString("subtitle", containerFragment.host.getString(R.string.found));
        }
        MainActivity2.launch(containerFragment.host, ActivityFunctionsCompleted.class, null, containerFragment.args);
        this.fragment.host.finish();
    }
}
