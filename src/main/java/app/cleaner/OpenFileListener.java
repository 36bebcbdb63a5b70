/*
 * Opens a file when its row in FileListAdapter is tapped, giving FileOps.openFile the adapter's
 * activity as context.
 */
package app.cleaner;

import android.view.View;

import app.ads.FileOps;

import java.io.File;

public final class OpenFileListener implements View.OnClickListener {
    public final FileListAdapter.FileViewHolder holder;
    public final File file;

    public OpenFileListener(FileListAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        FileOps.openFile(holder.adapter.navigator, file);
    }
}
