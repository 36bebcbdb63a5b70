package adapter;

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
 * App rows of the CPU cooling screen: icon and label (path). The constructor attaches the adapter
 * to the RecyclerView; the caller may swap items and notifies.
 */
public final class CpuResultAdapter extends RecyclerView.Adapter<CpuResultAdapter.AppViewHolder> {
    public List<ShelfItem> items;

    public CpuResultAdapter(RecyclerView recyclerView, List<ShelfItem> items) {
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
        holder.icon.setImageDrawable(AppUtils.PackageHelper.getAppIcon(holder.itemView.getContext(), item.title));
        holder.name.setText(item.path);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_APP_ICON);
            name = view.findViewById(R.id.tv_APP_NAME);
            view.findViewById(R.id.tv_SIZE).setVisibility(View.GONE);
        }
    }
}
