/*
 * Measures one folder on CategoryAdapter's loader thread. It lists every file under the folder
 * recursively, sums their lengths, stores the result as a SizeEntry at the row's position in the
 * adapter's cache, then notifies that row on the UI thread with a FileBatch payload. One handler
 * is built per request and carries its own folder and position, so the message holds nothing. When
 * the measured row sits at the last position, the whole cache is also sent through the adapter's
 * callback.
 */
package app.cleaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FileBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public final class FolderSizeHandler extends Handler {
    public final File folder;
    public final int position;
    public final CategoryAdapter adapterRef;
    public final RecyclerView.Adapter adapter;

    public FolderSizeHandler(CategoryAdapter adapterRef, Looper looper, File folder, int position, RecyclerView.Adapter adapter) {
        super(looper);
        this.adapterRef = adapterRef;
        this.folder = folder;
        this.position = position;
        this.adapter = adapter;
    }

    /**
     * Reset at the start of each run and read again on the UI thread when the FileBatch is built.
     */
    public long totalBytes = 0;

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            super.handleMessage(msg);
            final List<File> files = new ArrayList<>();

            Collection<File> allFiles = null;
            try {
                // A null extension filter matches every file, and true recurses into subfolders;
                // only files are returned, not directories.
                allFiles = FileUtils.listFiles(folder, null, true);
            } catch (Exception e) {
                // A missing or unreadable folder counts as empty, so its row, its cache entry and
                // the final totals still come.
            }
            if (allFiles != null)
                files.addAll(allFiles);

            totalBytes = 0;
            for (File file : files) {
                // For example, files of 100 and 250 bytes give 350, so the stored SizeEntry starts
                // selected.
                totalBytes += file.length();
            }

            // Stored before the UI update, so the payload bind finds this entry and sets the
            // checkbox from it.
            adapterRef.cache.subEntries.put(position, adapterRef.new SizeEntry(files, totalBytes));
            // When the activity is finishing, the entry is still stored but no row is updated.
            if (adapterRef.navigator.isFinishing()) {
                return;
            }
            adapterRef.navigator.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position, new FileBatch(files, totalBytes));
                    // report the totals once the last item has been measured
                    if (position == adapterRef.items.size() - 1) {
                        if (adapterRef.callback != null) {
                            Message msg = new Message();
                            msg.obj = adapterRef.cache;
                            adapterRef.callback.handleMessage(msg);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // the item keeps showing its progress bar
        }

    }

}
