/*
 * Lists cache categories, each a CacheEntry with a title, an icon and a file. A plain file shows
 * its length at once. For a folder, the first bind starts a FolderSizeHandler on a shared
 * background HandlerThread. That handler sums the folder's files, stores a SizeEntry under the row
 * position in cache.subEntries and calls notifyItemChanged with a FileBatch payload, so a second
 * bind shows the size and checkbox. Selection lives in those per-position SizeEntry objects rather
 * than in the items. SelectToggleListener flips it and sends the whole cache through the callback.
 */
package app.cleaner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.FileOps;
import app.data.CacheEntry;
import app.data.FileBatch;
import app.images.ImageLoader;
import app.ui.MainActivity2;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public List<CacheEntry> items;
    public Handler.Callback callback;
    public MainActivity2 navigator;
    public RecyclerView recyclerView;
    /**
     * Created on the first folder bind and reused while it is alive. All folder measurements share
     * its looper, so they run one after another.
     */
    public HandlerThread loaderThread;
    /**
     * Root SizeEntry; the adapter itself only reads its subEntries map, which is keyed by row
     * position.
     */
    public SizeEntry cache = new SizeEntry();

    public CategoryAdapter(RecyclerView view, List<CacheEntry> data, Handler.Callback callback) {
        navigator = (MainActivity2) view.getContext();
        items = data;
        this.recyclerView = view;
        view.setAdapter(this);
        this.callback = callback;
        // Removing before adding means this adapter's listener is never registered twice on the
        // view.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Left empty; the payload overload calls it through super and then binds the row itself.
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(navigator).inflate(R.layout.item_rv_categories_media, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        ImageLoader.clear(viewHolder.icon);
        FileOps.ThumbnailLoader.cancelLoad(viewHolder.icon);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        super.onBindViewHolder(viewHolder, position, payloads);

        CacheEntry item = items.get(position);
        // titleId is a string resource id, so this setText overload looks the text up.
        viewHolder.nameView.setText(item.titleId);
        // Every bind starts from the loading state with no FileBatch, because holders are reused
        // across folders and plain files.
        viewHolder.sizeView.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.checkBox.setSelected(false);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.icon.setImageResource(item.iconId);
        viewHolder.folderSize = null;

        // If a folder row scrolls away and is bound again without a payload, its size is computed
        // anew and the progress bar shows meanwhile.
        if (item.file.isDirectory()) {
            if (payloads != null && !payloads.isEmpty()) {
                // the folder size arrives as the change payload
                viewHolder.folderSize = (FileBatch) payloads.get(0);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.sizeView.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.sizeView.setText(Formatter.formatFileSize(
                        viewHolder.adapter.navigator,
                        viewHolder.folderSize.size));

                // The entry exists once FolderSizeHandler has stored it; when absent, the checkbox
                // stays unselected.
                SizeEntry mEntry = cache.subEntries.get(position);
                if (mEntry != null) {
                    viewHolder.checkBox.setSelected(mEntry.selected);
                }

            } else {
                // compute the folder size on a background thread
                CategoryAdapter adapter = viewHolder.adapter;
                File f = item.file;
                // A new thread is started when none exists yet or the previous one has quit.
                if (adapter.loaderThread == null || !adapter.loaderThread.isAlive()) {
                    adapter.loaderThread = new HandlerThread("getAsyncListFiles");
                    adapter.loaderThread.start();
                }
                // getLooper blocks until a started thread's looper is ready and returns null only
                // when the thread is not alive.
                if (adapter.loaderThread.getLooper() != null) {
                    // The adapter is passed twice: once as CategoryAdapter for its cache and
                    // items, once as the adapter to notify. The captured position becomes the key
                    // of the stored SizeEntry.
                    FolderSizeHandler mHandler = new FolderSizeHandler(adapter, adapter.loaderThread.getLooper(), f, position, adapter);
                    Message msg = mHandler.obtainMessage();
                    // The empty message only triggers handleMessage on the loader thread; the
                    // handler itself carries the folder and position.
                    mHandler.sendMessage(msg);
                }
            }

        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setText(Formatter.formatShortFileSize(
                    viewHolder.adapter.navigator, item.file.length()));

            // A plain file's checkbox follows the SizeEntry at its position when one exists, and
            // otherwise stays unselected.
            SizeEntry mEntry = cache.subEntries.get(position);
            if (mEntry != null) {
                viewHolder.checkBox.setSelected(mEntry.selected);
            }

        }

        // New listeners are made on each bind, so they capture the current item and position
        // rather than those of a recycled row.
        viewHolder.itemView.setOnClickListener(new OpenDetailListener(viewHolder, item));
        viewHolder.checkBox.setOnClickListener(new SelectToggleListener(viewHolder, position));

        if (position == items.size() - 1) {
            viewHolder.itemView.setLayoutParams(viewHolder.lastParams);
        } else {
            viewHolder.itemView.setLayoutParams(viewHolder.normalParams);
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultType = 0;

        public CategoryAdapter adapter;
        /**
         * Holds the FileBatch from the payload. It stays null while the size loads and for plain
         * files, and OpenDetailListener opens the detail list only when it is set.
         */
        public FileBatch folderSize;
        public View itemView;
        public ImageView icon;
        public ImageView checkBox;
        public TextView nameView;
        public TextView sizeView;
        public ProgressBar progressBar;

        public LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        public LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        public CategoryViewHolder(View itemView) {
            super(itemView);

            adapter = CategoryAdapter.this;
            this.itemView = itemView;
            progressBar = itemView.findViewById(R.id.progressBar);
            checkBox = itemView.findViewById(R.id.iv_CHECKBOX);
            icon = itemView.findViewById(R.id.iv_MEDIA_ICON);
            nameView = itemView.findViewById(R.id.tv_MEDIA_NAME);
            sizeView = itemView.findViewById(R.id.tv_SIZE);

            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

            // Bottom margin for the last row, read in pixels from a dimension resource.
            lastParams.setMargins(0, 0, 0, navigator.getResources().getDimensionPixelSize(R.dimen.margin_bottom_last_item));
        }
    }


    /**
     * Result of measuring one folder: its files, their summed length and whether the row is
     * selected. The root instance also holds the per-position map.
     */
    public final class SizeEntry {
        public List<File> files;
        public long totalSize;
        /**
         * Both constructors set the flag, and SelectToggleListener unboxes it when negating it.
         */
        public Boolean selected;
        // per-position entries, filled as folder sizes are computed
        public HashMap<Integer, SizeEntry> subEntries = new HashMap<>();

        public SizeEntry(List<File> result, long sum) {
            this.files = result;
            this.totalSize = sum;
            // A folder totalling 0 bytes, for example an empty or unreadable one, starts
            // unselected; one with 1 byte or more starts selected.
            if (sum > 0) {
                selected = true;
            } else {
                selected = false;
            }
        }

        public SizeEntry() {
            this.files = new ArrayList<>();
            this.totalSize = 0;
            selected = true;
        }
    }
}
