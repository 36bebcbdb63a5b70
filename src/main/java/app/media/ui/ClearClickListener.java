package app.media.ui;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ads.AppUtils;
import app.ads.FileOps;
import app.cleaner.FileListAdapter;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

/**
 * Asks for confirmation, then deletes every file in payload.files with progress shown.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final FileListFragment fragment;

    public ClearClickListener(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.DialogHelper.showDeleteWarningDialog(this.fragment.host, new View.OnClickListener() {
            @Override
            public void onClick(View confirmView) {
                FileListFragment listFragment = fragment;
                FileOps.deleteFilesWithProgress(listFragment.host, listFragment.payload.files, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message message) {
                        // message.obj must be a Boolean, since unboxing null throws. The list and
                        // button are cleared only when it is false.
                        Boolean cancelled = (Boolean) message.obj;
                        // Passing 0 leaves payload.size unchanged, so the reported total is the
                        // whole batch.
                        FileListFragment.onBytesDeleted(ClearClickListener.this.fragment, 0);
                        if (ClearClickListener.this.fragment.activityFunctions != null && !cancelled) {
                            ClearClickListener.this.fragment.clearButton.setVisibility(View.INVISIBLE);
                            FileListAdapter fileListAdapter = ClearClickListener.this.fragment.adapter;
                            fileListAdapter.files.clear();
                            fileListAdapter.notifyDataSetChanged();
                            FileListFragment currentFragment = fragment;
                            // For example, a 5 MB batch is reported as 5 MB deleted.
                            String formatted = Formatter.formatFileSize(currentFragment.host, currentFragment.payload.size);
                            // A first scan opens the completed screen and finishes the host.
                            // Otherwise a dialog shows the size and carries "onBackPressed".
                            if (ClearClickListener.this.fragment.firstScan) {
                                currentFragment.args.putString("title", formatted);
                                ContainerFragment containerFragment = currentFragment;
                                containerFragment.args.putString("subtitle", containerFragment.host.getString(R.string.big_files));
                                MainActivity2.launch(containerFragment.host, ActivityFunctionsCompleted.class, "ACTION_BIG_FILES", containerFragment.args);
                                ClearClickListener.this.fragment.host.finish();
                            } else {
                                currentFragment.activityFunctions.showSuccessDialog("onBackPressed", String.format(currentFragment.host.getString(R.string.deleted_string_format), formatted));
                            }
                            return false;
                        }
                        return false;
                    }
                });
            }
        });
    }
}
