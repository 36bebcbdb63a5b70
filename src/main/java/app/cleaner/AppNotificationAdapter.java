/*
 * Shows a list of NamedFlag entries as app rows. Each row has the app's icon and label, looked up
 * from the entry's name, and a checkbox that reflects the entry's selected flag. The constructor
 * attaches the adapter to the given RecyclerView and takes the activity from that view's context,
 * so the view must live in a MainActivity2. All binding happens in the payload overload of
 * onBindViewHolder. Tapping a row hands the entry to AppToggleListener, which flips the flag in
 * place and reports it through the shared callback.
 */
package app.cleaner;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.data.NamedFlag;
import app.ui.MainActivity2;

import java.util.List;

public final class AppNotificationAdapter extends RecyclerView.Adapter {
    /**
     * Entries are held as passed, so toggling a row changes the selected flag on the same
     * NamedFlag objects the caller owns.
     */
    public List<NamedFlag> items;
    public Handler.Callback callback;
    public MainActivity2 navigator;

    public AppNotificationAdapter(RecyclerView view, List<NamedFlag> data, Handler.Callback callback) {
        items = data;
        // The cast throws ClassCastException if the view's context is not a MainActivity2.
        this.navigator = (MainActivity2) view.getContext();
        this.callback = callback;
        view.setAdapter(this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(navigator).inflate(R.layout.item_rv_app_notification, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        // This super call only reaches the empty two-argument overload above.
        super.onBindViewHolder(viewHolder, position, payloads);

        NamedFlag item = items.get(position);
        viewHolder.icon.setImageDrawable(AppUtils.PackageHelper.getAppIcon(viewHolder.adapter.navigator, item.name));
        viewHolder.nameView.setText(AppUtils.PackageHelper.getAppLabel(viewHolder.adapter.navigator, item.name));
        viewHolder.checkBox.setSelected(item.selected);


        viewHolder.itemView.setOnClickListener(new AppToggleListener(viewHolder, item));

        // The last row gets lastParams, which carry a bottom margin. Every other row is reset to
        // normalParams, because a recycled holder may have been the last row before.
        if (position == items.size() - 1) {
            viewHolder.itemView.setLayoutParams(viewHolder.lastParams);
        } else {
            viewHolder.itemView.setLayoutParams(viewHolder.normalParams);
        }
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultType = 0;

        public AppNotificationAdapter adapter;
        public View itemView;
        public ImageView icon;
        public ImageView checkBox;
        public TextView nameView;

        public LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        public LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        public AppViewHolder(View itemView) {
            super(itemView);

            adapter = AppNotificationAdapter.this;
            this.itemView = itemView;
            checkBox = itemView.findViewById(R.id.iv_CHECKBOX);
            icon = itemView.findViewById(R.id.iv_ICON);
            nameView = itemView.findViewById(R.id.tv_NAME);

            // The bottom margin is read in pixels from a dimension resource, through the enclosing
            // adapter's activity.
            lastParams.setMargins(0, 0, 0, navigator.getResources().getDimensionPixelSize(R.dimen.margin_bottom_last_item));
        }
    }
}
