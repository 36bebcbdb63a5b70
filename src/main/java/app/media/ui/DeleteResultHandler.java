/*
 * Receives one delete result from the list adapter and reads the path and the freed byte count
 * from the message bundle. It then updates the list fragment's remaining size and button. On a
 * first scan it forwards to the completion screen; otherwise it shows a success dialog with the
 * freed size.
 */
package app.media.ui;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import app.ui.MainActivity2;

import java.io.File;

public final class DeleteResultHandler implements Handler.Callback {
    public final FileListFragment fragment;

    public DeleteResultHandler(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        BaseBundle data = message.getData();
        String filePath = data.getString("file");
        // A message without the "file" key is ignored, so nothing is subtracted and no dialog
        // appears.
        if (filePath != null) {
            new File(filePath);
            long deletedSize = data.getLong("fileDeletedSize");
            FileListFragment.onBytesDeleted(this.fragment, deletedSize);
            if (fragment.activityFunctions != null) {
                // The formatted size is wrapped in the deleted-format string and used both as the
                // completion title and as the dialog text.
                String size = String.format(fragment.host.getString(R.string.deleted_string_format), Formatter.formatFileSize(this.fragment.host, deletedSize));
                if (this.fragment.firstScan) {
                    this.fragment.args.putString("title", size);
                    this.fragment.args.putString("subtitle", this.fragment.host.getString(R.string.big_files));
                    MainActivity2.launch(this.fragment.host, ActivityFunctionsCompleted.class, "ACTION_BIG_FILES", this.fragment.args);
                    this.fragment.host.finish();
                    return false;
                }
                this.fragment.activityFunctions.showSuccessDialog(null, size);
            }
        }
        return false;
    }
}
