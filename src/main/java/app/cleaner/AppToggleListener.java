/*
 * Handles a tap on an app row: it flips the entry's selected flag, mirrors the new value on the
 * row's checkbox and, when the adapter has a callback, sends the entry as the message object.
 */
package app.cleaner;

import android.os.Message;
import android.view.View;

import app.data.NamedFlag;

public final class AppToggleListener implements View.OnClickListener {
    public final AppNotificationAdapter.AppViewHolder holder;
    public final NamedFlag item;

    public AppToggleListener(AppNotificationAdapter.AppViewHolder holder, NamedFlag item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.selected = !item.selected;
        holder.checkBox.setSelected(item.selected);

        if (holder.adapter.callback !=null) {
            Message msg = new Message();
            msg.obj = item;
            holder.adapter.callback.handleMessage(msg);
        }
    }
}
