package app.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.data.ShelfItem;

import java.util.List;

/**
 * Threat rows: icon, label and an uninstall button that asks the system to remove the app through
 * launcher. ThreatRemovalCallback drops removed apps from items and calls emptyCallback once the
 * list is empty.
 */
public final class ThreatAdapter extends RecyclerView.Adapter<ThreatAdapter.ThreatViewHolder> {
    public final List<ShelfItem> items;
    public final Activity context;
    private final ActivityResultLauncher<Intent> launcher;
    public final Handler.Callback emptyCallback;

    public ThreatAdapter(RecyclerView recyclerView, List<ShelfItem> items,
                         ActivityResultLauncher<Intent> launcher, Handler.Callback emptyCallback) {
        this.context = (Activity) recyclerView.getContext();
        this.items = items;
        this.launcher = launcher;
        this.emptyCallback = emptyCallback;
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public ThreatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThreatViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rv_threat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThreatViewHolder holder, int position) {
        ShelfItem item = items.get(position);
        holder.icon.setImageDrawable(item.icon != null ? item.icon
                : AppUtils.PackageHelper.getAppIcon(context, item.packageName));
        holder.name.setText(item.label);
        holder.uninstall.setOnClickListener(v -> AppUtils.uninstallApp(context, 0, item.packageName, launcher));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ThreatViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final View uninstall;

        public ThreatViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_APP_ICON);
            name = view.findViewById(R.id.tv_APP_NAME);
            uninstall = view.findViewById(R.id.bt_UNINSTALL);
        }
    }
}
