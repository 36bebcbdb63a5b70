/*
 * Receives scan results for one group row. Each non-null item is appended to the group, added to
 * the holder's running byte total and forwarded to the adapter's handler callback. A null item
 * marks the end of the scan: the row's task is removed from scheduledTimers, and once that map is
 * empty the handler is called with null.
 */
package app.trash.adapter;

import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import app.ads.ScanTask;
import app.data.FolderEntry;
import app.data.ShelfItem;

/**
 * Collects the items found for one group and updates its row when the scan ends.
 */
public final class ScanCallback implements ScanTask.ScanListener {
    private final TrashGroupAdapter.GroupViewHolder holder;
    private final FolderEntry group;
    private final int position;

    public ScanCallback(TrashGroupAdapter.GroupViewHolder holder, FolderEntry group, int position) {
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onItem(ShelfItem item) {
        if (item != null) {
            group.items.add(item);
            holder.totalBytes += item.junkBytes;

            if (holder.adapter.handlerCallback != null) {
                Message message = new Message();
                // The handler sees each item's size as it arrives, in message.obj.
                message.obj = item.junkBytes;
                holder.adapter.handlerCallback.handleMessage(message);
            }

        }
        /* Completion callback */
        else {
            // Removal comes before the emptiness check below, so the last row to finish is the one
            // that sends the null message.
            holder.adapter.scheduledTimers.remove(position);
            holder.progressBar.setVisibility(View.INVISIBLE);
            // The finish icon shows only when something was found; a group totalling 0 bytes keeps
            // it hidden.
            if (holder.totalBytes > 0) {
                holder.finishIcon.setVisibility(View.VISIBLE);
            }
            holder.sizeView.setText(Formatter.formatShortFileSize(holder.adapter.activity, holder.totalBytes));
            if (holder.adapter.handlerCallback != null && holder.adapter.scheduledTimers.isEmpty()) {
                // A null message, rather than one carrying a size, tells the handler that no scans
                // remain scheduled.
                holder.adapter.handlerCallback.handleMessage(null);
            }
        }
    }

    @Override
    public void onCount(Object count) {
    }
}
