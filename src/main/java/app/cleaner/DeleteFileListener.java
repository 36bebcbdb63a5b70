/*
 * Deletes one file listed by FileListAdapter after the user confirms the warning dialog. It then
 * removes the file's row and, when a callback is set, reports the absolute path under "file" and
 * the byte count under "fileDeletedSize" in the message's Bundle.
 */
package app.cleaner;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.ads.AppUtils;
import app.ads.FileOps;

import java.io.File;

public final class DeleteFileListener implements View.OnClickListener {
    public final FileListAdapter.FileViewHolder holder;
    public final File file;
    public final int position;

    public DeleteFileListener(FileListAdapter.FileViewHolder holder, File file, int position) {
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.DialogHelper.showDeleteWarningDialog(holder.adapter.navigator, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the size before the file is gone
                long size = file.length();
                FileOps.deleteFile(holder.adapter.navigator, file, true);
                // The position is the one captured when the row was bound.
                holder.adapter.files.remove(position);
                holder.adapter.notifyItemRemoved(position);
                // Rebinding the following rows gives their DeleteFileListeners their new, shifted
                // positions. For example, after removing position 2 from five files, the former
                // position 3 binds again as 2.
                holder.adapter.notifyItemRangeChanged(position, holder.adapter.files.size());
                if (holder.adapter.callback != null) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("file", file.getAbsolutePath());
                    data.putLong("fileDeletedSize", size);
                    msg.setData(data);
                    holder.adapter.callback.handleMessage(msg);
                }
            }
        });
    }
}
