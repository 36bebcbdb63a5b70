package app.ram;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.data.ShelfItem;

import java.util.List;

/**
 * App rows of the RAM boost screen: icon, label and the RAM share (memoryBytes). The
 * constructor attaches the adapter to the RecyclerView; the caller owns the list and notifies.
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.AppViewHolder> {
    public List<ShelfItem> items;

    public ShelfAdapter(RecyclerView recyclerView, List<ShelfItem> items) {
        this.items = items;
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_optimize_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        ShelfItem item = items.get(position);
        holder.icon.setImageDrawable(AppUtils.PackageHelper.getAppIcon(holder.itemView.getContext(), item.packageName));
        holder.name.setText(item.label);
        holder.size.setText(Formatter.formatShortFileSize(holder.itemView.getContext(), item.memoryBytes));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView size;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_APP_ICON);
            name = view.findViewById(R.id.tv_APP_NAME);
            size = view.findViewById(R.id.tv_SIZE);
        }
    }
}
