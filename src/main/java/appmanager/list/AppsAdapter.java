/*
 * Binds the list of AppInfo entries to rows of a RecyclerView, one row per entry. Binding goes
 * through the payload form of onBindViewHolder, which reads the entry at the row's position and
 * fills the icon, label, package, size texts, install date and a storage bar. A fresh click
 * listener is then attached to each button and to the row, so taps act on the current entry. The
 * RecyclerView's context must be the ActivityAppsManager, which the listeners reach through
 * holder.adapter.activity. A scroll listener keeps isScrolling in step with the list's motion.
 */
package appmanager.list;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import com.beltalor.R;
import com.beltalor.functions.app_manager.ActivityAppsManager;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class AppsAdapter extends RecyclerView.Adapter {
    public ActivityAppsManager activity;
    /**
     * Set only by scrollListener: true while the list is dragged or settling, false once it is
     * idle.
     */
    public Boolean isScrolling = Boolean.FALSE;
    public List<AppInfo> apps;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    public RecyclerView recyclerView; // Keep reference to the recyclerView

    /**
     * The cast fails with ClassCastException unless the view's context is an ActivityAppsManager.
     * The adapter attaches itself to the view. Removing the listener before adding it leaves one
     * registration of it.
     */
    public AppsAdapter(RecyclerView recyclerView, List<AppInfo> appInfoList) {
        this.apps = appInfoList;
        this.activity = (ActivityAppsManager) recyclerView.getContext();
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_app_manager, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        AppViewHolder appHolder = (AppViewHolder) holder;
        super.onViewRecycled(appHolder);
    }

    /**
     * Does a full rebind whatever the payload holds. It reads the entry from the adapter's list by
     * position, so the list must already hold at least position + 1 items.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payload) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        super.onBindViewHolder(holder, position, payload);
        int flag = AppViewHolder.DEFAULT_FLAG;

        Objects.toString(payload);

        AppInfo app = holder.adapter.apps.get(position);

        holder.appIcon.setImageDrawable(app.icon);
        holder.appName.setText(app.label);
        holder.appPackage.setText(app.packageName);

        // A recycled row still shows its previous app, so what the branches below may skip is
        // cleared first.
        holder.appSize.setText("");
        holder.installDate.setText("");
        holder.cacheSize.setText("");
        holder.dataSize.setText("");
        holder.allSize.setText("");
        holder.storageBar.setProgress(0);
        // Only when sizes are loaded are the cache, data and total sizes shown. The app size and
        // APK details appear only when appSize is above zero.
        if (app.sizesLoaded) {
            if(app.appSize>0) {
                holder.appSize.setText(Formatter.formatShortFileSize(holder.adapter.activity, app.appSize));

                // Appends the APK size in brackets, for example "12 MB (apk:10 MB)". The install
                // date is the APK file's last-modified time, formatted as a short date.
                if(app.apkFile!=null) {
                    holder.appSize.append(" (apk:"+Formatter.formatShortFileSize(holder.adapter.activity, app.apkFile.length())+")");
                    holder.installDate.setText(holder.dateFormat.format(app.apkFile.lastModified()));
                }

            }

            holder.cacheSize.setText(Formatter.formatShortFileSize(holder.adapter.activity, app.cacheSize));
            holder.dataSize.setText(Formatter.formatShortFileSize(holder.adapter.activity, app.dataSize));
            holder.allSize.setText(Formatter.formatShortFileSize(holder.adapter.activity, app.allSize));
            // Integer division turns bytes into whole MiB, so it matches the bar's max, which is
            // set in megabytes. For example, 314572800 bytes gives 314572800 / 1048576 = 300.
            // Anything under 1 MiB shows as 0.
            holder.storageBar.setProgress((int) ((app.allSize / (1024 * 1024))));
        }else{
            // Before sizes load, a row still shows its APK size and date when the file is known.
            // Otherwise it shows "---" as a placeholder.
            if(app.apkFile!=null) {
                holder.appSize.setText("Apk:"+Formatter.formatShortFileSize(holder.adapter.activity, app.apkFile.length()));
                holder.installDate.setText(holder.dateFormat.format(app.apkFile.lastModified()));
            }else{
                holder.appSize.setText("---");
            }
        }

        // New listeners on every bind, so a recycled row never acts on the app it showed before.
        // The delete button uninstalls, the info button opens settings, and a tap on the row may
        // first show the usage-access prompt.
        holder.deleteButton.setOnClickListener(new AppSettingsClickListener(holder, app));
        holder.infoButton.setOnClickListener(new AppInfoClickListener(holder, app));
        // Sharing needs the APK file. GONE hides the button and also frees its space in the
        // layout.
        if(app.apkFile!=null) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new ShareApkClickListener(holder, app));
        }else{
            holder.shareButton.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new DeleteClickListener(holder, app));
        holder.appPackage.setTextIsSelectable(false);
        holder.appPackage.setTextIsSelectable(true);

    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    /**
     * An inner, non-static class, so each holder keeps its adapter and the click listeners can
     * reach the activity through it.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public final AppsAdapter adapter;
        public ImageView appIcon;
        public TextView appName;
        public TextView appPackage;
        public TextView appSize;
        public TextView dataSize;
        public TextView cacheSize;
        public TextView allSize;
        public TextView installDate;
        public ProgressBar storageBar;
        public ImageButton deleteButton;
        public ImageButton infoButton;
        public ImageButton shareButton;
        /**
         * One formatter per holder: a short date in the device's default locale.
         */
        public DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        public final static int DEFAULT_FLAG = 0;


        public AppViewHolder(View itemView) {
            super(itemView);
            this.adapter = AppsAdapter.this;
            this.rootView = itemView;

            appIcon = itemView.findViewById(R.id.iv_APP_ICON);
            appName = itemView.findViewById(R.id.tv_APP_NAME);
            appPackage = itemView.findViewById(R.id.tv_APP_PACKAGE);
            dataSize = itemView.findViewById(R.id.tv_APP_DATA_SIZE);
            installDate = itemView.findViewById(R.id.tv_INSTALLATION_DATE);
            cacheSize = itemView.findViewById(R.id.tv_APP_CACHE_SIZE);
            appSize = itemView.findViewById(R.id.tv_APP_SIZE);
            allSize = itemView.findViewById(R.id.tv_APP_ALL_SIZE);
            storageBar = itemView.findViewById(R.id.progressStorageUsed);
            deleteButton = itemView.findViewById(R.id.bt_APP_DELETE);
            infoButton = itemView.findViewById(R.id.bt_APP_INF);
            shareButton = itemView.findViewById(R.id.bt_APK_SHARE);

            // The max is set once, when the holder is created, in megabytes. onBindViewHolder sets
            // progress in the same unit.
            storageBar.setMax((int) (AppUtils.MemoryStorageHelper.getTotalStorageMb()));
        }

    }

}
