/*
 * Handles the clear-all button. It asks for confirmation, deletes every file of the payload with
 * progress, and then either opens the completion screen on a first scan or shows a success dialog.
 * The deletion result arrives as a message whose object is a Boolean cancel flag.
 */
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
import app.ui.MainActivity2;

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
                // The whole payload list goes to the delete routine, and the callback runs once
                // that routine ends or is cancelled.
                FileOps.deleteFilesWithProgress(fragment.host, fragment.payload.files, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message message) {
                        Boolean cancelled = (Boolean) message.obj;
                        // Passing zero marks the categories screen for a reset and refreshes the
                        // button without shrinking payload.size, so the formatted size below is
                        // still the total of the batch, such as 48 MB.
                        FileListFragment.onBytesDeleted(ClearClickListener.this.fragment, 0);
                        // On cancel, or when the host is not an ActivityFunctions, the list and
                        // button are left as they are.
                        if (ClearClickListener.this.fragment.activityFunctions != null && !cancelled) {
                            ClearClickListener.this.fragment.clearButton.setVisibility(View.INVISIBLE);
                            ClearClickListener.this.fragment.adapter.files.clear();
                            ClearClickListener.this.fragment.adapter.notifyDataSetChanged();
                            String formatted = Formatter.formatFileSize(fragment.host, fragment.payload.size);
                            if (ClearClickListener.this.fragment.firstScan) {
                                fragment.args.putString("title", formatted);
                                fragment.args.putString("subtitle", fragment.host.getString(R.string.big_files));
                                MainActivity2.launch(fragment.host, ActivityFunctionsCompleted.class, "ACTION_BIG_FILES", fragment.args);
                                ClearClickListener.this.fragment.host.finish();
                            } else {
                                // Outside a first scan the host stays open and only reports the
                                // freed size in a dialog.
                                fragment.activityFunctions.showSuccessDialog("onBackPressed", String.format(fragment.host.getString(R.string.deleted_string_format), formatted));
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
