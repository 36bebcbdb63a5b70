package app.unused;

import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppUtils;
import app.ui.MainActivity2;
import model.UnusedAppInfo;

/**
 * Rows of unused apps: icon, name, last use and size, with an uninstall button. The constructor
 * attaches the adapter to the RecyclerView, whose context must be a MainActivity2.
 */
public final class LannoNexAdapter extends RecyclerView.Adapter<LannoNexAdapter.ItemHolder> {
    public List items;
    public MainActivity2 activity;

    public LannoNexAdapter(RecyclerView recyclerView, ArrayList<UnusedAppInfo> items) {
        this.items = items;
        this.activity = (MainActivity2) recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_unused_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        UnusedAppInfo app = (UnusedAppInfo) items.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.appName);
        holder.lastUse.setText(app.lastTimeUsed > 0
                ? DateUtils.getRelativeTimeSpanString(app.lastTimeUsed) : activity.getString(R.string.no_data));
        holder.size.setText(Formatter.formatShortFileSize(activity, app.totalSize));
        holder.uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8742 is the request code ActivityLannoNex.onActivityResult expects.
                AppUtils.uninstallApp(activity, 8742, app.packageName, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name, lastUse, size;
        public final View uninstall;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_APP_ICON);
            name = itemView.findViewById(R.id.tv_APP_NAME);
            lastUse = itemView.findViewById(R.id.tv_LAST_USE);
            size = itemView.findViewById(R.id.tv_APP_SIZE);
            uninstall = itemView.findViewById(R.id.bt_APP_DELETE);
        }
    }
}
