/*
 * Shows one row per trash group in a RecyclerView and starts a timed ScanTask for each group that
 * has no items yet. Tasks are kept in scheduledTimers by row position. ScanCallback removes a
 * task's entry when its scan ends, sends item sizes to the handler callback, and sends a final
 * null once the map is empty. The constructor attaches the adapter to the RecyclerView, whose
 * context must be a MainActivity2 or the cast throws.
 */
package app.trash.adapter;

import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ads.ScanTask;
import app.data.FolderEntry;
import app.ui.MainActivity2;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class TrashGroupAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by adapter position, so a rebind of the same position cancels and replaces the task
     * stored there.
     */
    public HashMap<Integer, ScanTask> scheduledTimers = new HashMap<>();
    public RecyclerView recyclerView;
    public MainActivity2 activity;
    public List<FolderEntry> groups;
    /**
     * May be null; ScanCallback checks it before each call.
     */
    public Handler.Callback handlerCallback;
    /**
     * A value of -1 means the adapter has not yet picked its full-length row. Once picked, it is
     * kept across rebinds, so every holder waits on the same row.
     */
    public int fullLengthPosition = -1;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Objects.requireNonNull(TrashGroupAdapter.this);
        }
    };

    public TrashGroupAdapter(RecyclerView recyclerView, List<FolderEntry> groups, Handler.Callback handlerCallback) {
        this.recyclerView = recyclerView;
        this.activity = (MainActivity2) recyclerView.getContext();
        this.groups = groups;
        this.handlerCallback = handlerCallback;

        this.recyclerView.setAdapter(this);
        // Removing before adding means this listener is registered at most once on the
        // RecyclerView.
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled((GroupViewHolder) viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;

        // Super hands off to the two-argument overload, which binds nothing; all binding happens
        // in bind.
        super.onBindViewHolder(groupHolder, position, payloads);

        groupHolder.bind(position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so its layout params apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_group_trash_apps, parent, false);

        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_VIEW_TYPE = 0;

        /**
         * Lets ScanCallback reach the adapter's task map, activity and handler through a holder.
         */
        public final TrashGroupAdapter adapter = TrashGroupAdapter.this;
        /**
         * Scan duration in milliseconds handed to ScanTask; set on each bind that starts a scan.
         */
        public long delay;
        public TextView nameView;
        public TextView sizeView;
        public ProgressBar progressBar;
        public ImageView finishIcon;
        /**
         * Sum of junkBytes reported to this holder; ScanCallback adds to it and formats it when
         * the scan ends.
         */
        public long totalBytes;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_GROUP_NAME);
            this.sizeView = itemView.findViewById(R.id.tv_TRASH_SIZE);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.finishIcon = itemView.findViewById(R.id.iv_SCAN_FINISH);
        }

        void bind(int position, List payloads) {
            FolderEntry group = groups.get(position);
            nameView.setText(group.name);
            // Shows the holder's current total, which is 0 until a scan reports bytes.
            sizeView.setText(Formatter.formatShortFileSize(activity, totalBytes));

            // Only groups with no items yet are scanned; a group that already holds items starts
            // no task, so rebinding a filled row does not rescan it.
            if (group.items.isEmpty()) {
                ScanTask oldTask = scheduledTimers.get(position);
                if (oldTask != null) {
                    // Cancels a task already scheduled for this position so two scans do not add
                    // to the same group.
                    oldTask.cancel();
                }

                // One randomly chosen row scans for the full time, the others finish earlier
                if (fullLengthPosition < 0) {
                    // Chosen once from positions 0 to groups.size() - 1; an empty list never
                    // reaches this point because no row is bound.
                    fullLengthPosition = AppUtils.randomInt(0, groups.size() - 1);
                }

                // Example: with 4 groups and fullLengthPosition 2, row 2 gets 5000 ms and rows 0,
                // 1 and 3 each get a value from 2500 to 4999, so the chosen row has the longest
                // delay.
                delay = 5000;
                if (fullLengthPosition != position) {
                    delay = AppUtils.randomInt(2500, 4999);
                }

                ScanTask task = new ScanTask(activity, group.order, delay, new ScanCallback(GroupViewHolder.this, group, position));

                // Stored under the position so a later rebind can cancel the task and ScanCallback
                // can remove it when done.
                scheduledTimers.put(position, task);
            }
        }
    }

}
