/*
 * Flips one folder's selection from a row click and forwards the entry to the adapter's callback
 * for counting.
 */
package emptyfolders;

import android.os.Message;
import android.view.View;

import app.data.FileEntry;

// Toggles the selection of a single folder entry
public final class FolderClickListener implements View.OnClickListener
{
    public final FileEntry file;
    public final EmptyFoldersAdapter.FolderViewHolder holder;

    public FolderClickListener(EmptyFoldersAdapter.FolderViewHolder holder, FileEntry file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onClick(View view)
    {
        // The new state comes from the checkbox, which onBindViewHolder sets from enabled, so the
        // two stay equal.
        file.enabled = !holder.checkbox.isSelected();
        holder.checkbox.setSelected(file.enabled);

        if (holder.adapter.callback != null)
        {
            final Message message = new Message();
            // EmptyFoldersMessageHandler casts obj back to a FileEntry.
            message.obj = file;
            holder.adapter.callback.handleMessage(message);
        }
    }
}
