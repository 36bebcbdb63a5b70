/*
 * Flips the selected flag of the SizeEntry stored for a category row, mirrors it on the tapped
 * checkbox and, when a callback is set, sends the whole cache as the message object.
 */
package app.cleaner;

import android.os.Message;
import android.view.View;

public final class SelectToggleListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final int position;

    public SelectToggleListener(CategoryAdapter.CategoryViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is looked up by the position captured at bind time, the same key
        // FolderSizeHandler stored it under.
        holder.adapter.cache.subEntries.get(position).selected = !holder.adapter.cache.subEntries.get(position).selected;
        view.setSelected(holder.adapter.cache.subEntries.get(position).selected);

        if (holder.adapter.callback != null) {
            Message msg = new Message();
            msg.obj = holder.adapter.cache;
            holder.adapter.callback.handleMessage(msg);
        }
    }
}
