/*
 * Shows one batch of files from the fragment arguments in a list, with a bottom button whose role
 * depends on the host's action. In the big-files flow the button continues without deleting;
 * otherwise it clears all files and shows the batch's total size. Deletions by the adapter or the
 * clear button report back through onBytesDeleted, which flags the categories screen for a reset
 * and updates the remaining size. On destroy it stops the shared thumbnail loader thread.
 */
package app.media.ui;

import android.os.Bundle;
import android.os.HandlerThread;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctions;
import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ads.FileOps;
import app.cleaner.FileListAdapter;
import app.data.FileBatch;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

public class FileListFragment extends ContainerFragment {
    public String action = "";
    public RecyclerView recyclerView;
    public Button clearButton;
    public FileBatch payload;
    public ActivityFunctions activityFunctions;
    public FileListAdapter adapter;
    /**
     * Read from IS_FIRST_SCAN; when true, finishing a deletion or continuing opens the completion
     * screen instead of a dialog.
     */
    public Boolean firstScan = false;

    public FileListFragment() {
        super(R.layout.fragment_file_list);
    }

    /**
     * Static helper called by both delete handlers, and it needs onViewCreated to have set payload
     * and clearButton. When setupBigFilesButton reports the big-files host, the size is left
     * alone. Otherwise the freed bytes are subtracted and the label redrawn: 5,000,000 minus
     * 1,200,000 leaves 3,800,000, which is formatted into the clear-all text.
     */
    static public void onBytesDeleted(FileListFragment fileListFragment, long deletedBytes) {
        ActivityFunctions activityFunctions = fileListFragment.activityFunctions;
        if (activityFunctions != null) {
            MediaCategoriesFragment mediaCategoriesFragment = activityFunctions.appMediaFragment;
            if (mediaCategoriesFragment != null) {
                mediaCategoriesFragment.needsReset = true;
            }
        }
        if (!fileListFragment.setupBigFilesButton()) {
            fileListFragment.payload.size -= deletedBytes;
            fileListFragment.clearButton.setText(String.format(fileListFragment.host.getString(R.string.clear_all), Formatter.formatFileSize(fileListFragment.host, fileListFragment.payload.size)));
        }
    }

    /**
     * Checks the host's action, not this fragment's ACTION argument, and as a side effect shows
     * and rewires the button. For any other action it returns false and changes nothing.
     */
    public final Boolean setupBigFilesButton() {
        String hostAction = host.action;
        if (hostAction != null && hostAction.equals("ACTION_BIG_FILES")) {
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setText(R.string.continue_without_deletion);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstScan) {
                        args.putString("title", host.getString(R.string.successfully));
                        args.putString("subtitle", host.getString(R.string.big_files));
                        MainActivity2.launch(host, ActivityFunctionsCompleted.class, "ACTION_BIG_FILES", args);
                        host.finish();
                        return;
                    }
                    // Shows an interstitial with CleanupFinishedCallback as the completion to run.
                    host.showInterstitial("EVENT_BIG_FILES", new CleanupFinishedCallback(FileListFragment.this));
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The loader thread and its request queue are static, so ending this fragment stops
        // thumbnail loading for every user of them; the looper is quit before the thread is
        // interrupted.
        HandlerThread handlerThread = FileOps.ThumbnailLoader.loaderThread;
        if (handlerThread != null) {
            if (handlerThread.getLooper() != null) {
                FileOps.ThumbnailLoader.loaderThread.getLooper().quit();
            }
            FileOps.ThumbnailLoader.loaderThread.interrupt();
        }
        FileOps.ThumbnailLoader.pendingRequests.clear();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (host instanceof ActivityFunctions) {
            activityFunctions = (ActivityFunctions) host;
        }


        firstScan = args.getBoolean("IS_FIRST_SCAN", false);

        action = args.getString("ACTION", "");
        ActionBar actionBar = host.getSupportActionBar();
        if (actionBar != null) {
            int toolbarTitle = args.getInt("TITLE");
            // A zero or missing TITLE leaves the current toolbar title.
            if (toolbarTitle > 0)
                actionBar.setTitle(toolbarTitle);
        }

        recyclerView = view.findViewById(R.id.rv);
        clearButton = view.findViewById(R.id.bt_CLEAR);
        clearButton.setVisibility(View.INVISIBLE);
        payload = (FileBatch) args.getSerializable("PAYLOAD");

        // With ACTION_SORTING set or no payload, the list stays empty and adapter stays null.
        if (args.getString("ACTION_SORTING") != null || payload == null)
            return;

        adapter = new FileListAdapter(recyclerView, payload.files, new DeleteResultHandler(this));

        // The clear-all button appears only when the host is not in the big-files flow, the batch
        // has files and this fragment's own action is not big files either.
        if (!setupBigFilesButton() && !payload.files.isEmpty() && !action.equals("ACTION_BIG_FILES")) {
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setText(String.format(host.getString(R.string.clear_all), Formatter.formatFileSize(host, payload.size)));
            clearButton.setOnClickListener(new ClearClickListener(this));
        }
    }
}
