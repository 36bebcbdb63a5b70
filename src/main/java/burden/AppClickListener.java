/*
 * Flips one app entry's visible flag on a row click, mirrors it on the row's checkbox, and reports
 * the change to the adapter's callback as a Message whose arg1 carries the direction.
 */
package burden;

import android.os.Message;
import android.view.View;

import app.data.ShelfItem;

public final class AppClickListener implements View.OnClickListener
{
    public final BurdenAppsAdapter.AppViewHolder holder;
    public final ShelfItem item;

    public AppClickListener(BurdenAppsAdapter.AppViewHolder holder, ShelfItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        item.visible = !item.visible;
        holder.checkbox.setSelected(item.visible);

        // arg1 is +1 when the app became selected, -1 when it was deselected
        final Message message = new Message();
        if (item.visible) {
            message.arg1 = 1;
        } else {
            message.arg1 = -1;
        }

        // The callback is called directly, with no null check; the adapter's constructor takes it
        // as @NonNull.
        holder.adapter.callback.handleMessage(message);
    }
}
