package app.media.ui;

import android.os.Bundle;
import android.view.View;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctions;

import app.data.FileBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs on ActivityFunctions.scanThread after the big-files scan has finished. It totals the found
 * files off the UI thread, then shows them in a FileListFragment. An interrupted thread (a newer
 * scan result, or the screen going away) shows nothing.
 */
public final class ScanRunnable implements Runnable {
    public final ActivityFunctions activity;

    public ScanRunnable(ActivityFunctions activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Thread worker = Thread.currentThread();
        List<File> bigFiles = new ArrayList<>(activity.bigFilesScanner.bigFiles);
        long totalBytes = 0;
        for (File file : bigFiles) {
            if (worker.isInterrupted()) {
                return;
            }
            totalBytes += file.length();
        }
        final FileBatch batch = new FileBatch(bigFiles, totalBytes);
        if (worker.isInterrupted()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (worker.isInterrupted() || activity.isFinishing()) {
                    return;
                }
                activity.progressBar.setVisibility(View.GONE);
                // The launching extras (such as IS_FIRST_SCAN) go on to the list.
                Bundle args = new Bundle();
                if (activity.intentExtras != null) {
                    args.putAll(activity.intentExtras);
                }
                args.putSerializable("PAYLOAD", batch);
                args.putInt("TITLE", R.string.big_files);
                args.putString("ACTION", "ACTION_BIG_FILES");
                FileListFragment fragment = new FileListFragment();
                fragment.setArguments(args);
                activity.showFragment(fragment, false, null);
            }
        });
    }
}
