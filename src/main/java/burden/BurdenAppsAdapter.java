/*
 * Lists apps in a RecyclerView, each row showing an icon, a label and a selection checkbox for one
 * ShelfItem. The constructor attaches the adapter to the given RecyclerView. Each bind wires the
 * row to an AppClickListener, which toggles the item and reports the change through the shared
 * Handler.Callback. The item list is held by reference, so changes to it show on the next bind or
 * count.
 */
package burden;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.data.ShelfItem;
import app.ui.MainActivity2;
import app.ads.AppUtils;

import java.util.List;

public final class BurdenAppsAdapter extends RecyclerView.Adapter
{
    /**
     * Receives one Message per row toggle, built by AppClickListener.
     */
    public Handler.Callback callback;

    public RecyclerView recyclerView;

    public MainActivity2 activity;

    public List<ShelfItem> items;

    public BurdenAppsAdapter(@NonNull final RecyclerView recyclerView, @NonNull final List<ShelfItem> items,
                             @NonNull final Handler.Callback callback)
    {
        // The RecyclerView's context must be a MainActivity2, or this cast throws
        // ClassCastException; the activity is used to inflate rows and look up icons and labels.
        this.activity = (MainActivity2) recyclerView.getContext();
        this.items = items;
        this.callback = callback;
        this.recyclerView = recyclerView;

        this.recyclerView.setAdapter(BurdenAppsAdapter.this);
        // Removing before adding keeps this listener registered at most once; scrollListener is
        // already set here because field initializers run before the constructor body.
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_burden_battery_apps, parent, false);
        return new AppViewHolder(view);
    }

    // Binding is done in the payload variant below
    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position, @NonNull final List payloads)
    {
        // The base version forwards to the two-argument onBindViewHolder, which is empty, so all
        // binding happens below.
        super.onBindViewHolder(viewHolder, position, payloads);

        final AppViewHolder holder = (AppViewHolder) viewHolder;

        // item.packageName is the key passed to both the icon lookup and the label lookup.
        final ShelfItem item = items.get(position);
        holder.icon.setImageDrawable(AppUtils.PackageHelper.getAppIcon(activity, item.packageName));
        holder.name.setText(AppUtils.PackageHelper.getAppLabel(activity, item.packageName));
        holder.checkbox.setSelected(item.visible);

        // A fresh listener replaces any left from a previous bind, so a recycled row toggles the
        // item now at its position.
        holder.rootView.setOnClickListener(new AppClickListener(holder, item));
    }

    @Override
    public final void onViewRecycled(@NonNull final RecyclerView.ViewHolder viewHolder)
    {
        final AppViewHolder holder = (AppViewHolder) viewHolder;
        super.onViewRecycled(holder);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Only forwards to the base listener and adds no behavior.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public final class AppViewHolder extends RecyclerView.ViewHolder
    {
        public BurdenAppsAdapter adapter;

        public TextView name;

        public ImageView checkbox;

        public ImageView icon;

        public View rootView;

        public AppViewHolder(@NonNull final View view)
        {
            super(view);
            rootView = view;
            icon = view.findViewById(R.id.iv_APP_ICON);
            checkbox = view.findViewById(R.id.iv_CHECKBOX);
            name = view.findViewById(R.id.tv_APP_NAME);
            // As an inner class, the holder reaches its adapter, which AppClickListener uses to
            // find the callback.
            adapter = BurdenAppsAdapter.this;
        }
    }
}
