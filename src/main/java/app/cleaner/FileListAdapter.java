/*
 * Lists files with a thumbnail, a modification date and, for regular files, a size. The
 * constructor attaches the adapter to the view and reads the thumbnail size in pixels once. All
 * binding happens in the payload overload. A regular file's row opens the file on tap through
 * OpenFileListener, and each row gets a DeleteFileListener that, once the user confirms, deletes
 * the file, removes it from files and reports through the callback. Recycled rows have their icon
 * image and pending thumbnail load cleared through ImageLoader and FileOps.
 */
package app.cleaner;

import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.FileOps;
import app.images.ImageLoader;
import app.ui.MainActivity2;

import java.io.File;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * DeleteFileListener removes entries from this list in place, so the list passed in must
     * support remove.
     */
    public List<File> files;
    public Handler.Callback callback;
    public MainActivity2 navigator;
    public RecyclerView recyclerView;
    /**
     * Thumbnail edge in pixels, taken from a dimension resource and passed to each loadThumbnail
     * call.
     */
    public int iconSize;

    public FileListAdapter(RecyclerView view, List<File> data, Handler.Callback callback) {
        navigator = (MainActivity2) view.getContext();
        files = data;
        this.callback = callback;
        this.recyclerView = view;
        view.setAdapter(this);
        iconSize = navigator.getResources().getDimensionPixelSize(R.dimen.icon_mini_file_size1);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Left empty; the payload overload calls it through super and then binds the row itself.
        final FileViewHolder viewHolder = (FileViewHolder) holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(navigator).inflate(R.layout.item_rv_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final FileViewHolder viewHolder = (FileViewHolder) holder;
        ImageLoader.clear(viewHolder.icon);
        FileOps.ThumbnailLoader.cancelLoad(viewHolder.icon);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final FileViewHolder viewHolder = (FileViewHolder) holder;
        super.onBindViewHolder(viewHolder, position, payloads);

        File file = files.get(position);
        // lastModified gives milliseconds as a Long, which DateFormat.format accepts as a Number.
        // A file that no longer exists gives 0, which formats as the epoch date.
        viewHolder.dateView.setText(viewHolder.dateFormat.format(file.lastModified()));
        // Cleared first so a folder row does not keep the size left by a file previously bound to
        // this holder.
        viewHolder.sizeView.setText(null);

        viewHolder.icon.setTag(position);
        FileOps.loadThumbnail(file, viewHolder.icon, iconSize);

        // Reset so a reused holder that last showed a file opens nothing when it now shows a
        // folder.
        viewHolder.itemView.setOnClickListener(null);
        // only regular files can be opened; the delete button is hidden for folders
        if (file.isFile()) {
            viewHolder.sizeView.setText(Formatter.formatShortFileSize(
                    viewHolder.adapter.navigator, file.length()));
            viewHolder.itemView.setOnClickListener(new OpenFileListener(viewHolder, file));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so folder rows lay out the same
            // as file rows.
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.deleteButton.setOnClickListener(new DeleteFileListener(viewHolder, file, position));

        // The last row gets the bottom-margin params; others are reset, since a holder may have
        // been last before.
        if (position == files.size() - 1) {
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

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultType = 0;

        public FileListAdapter adapter;
        public View itemView;
        public ImageView icon;
        public TextView dateView;
        public TextView sizeView;
        public ImageButton deleteButton;
        /**
         * Medium date style in the default locale, built once per holder and reused on every bind.
         */
        public DateFormat dateFormat;

        public LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        public LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        public FileViewHolder(View itemView) {
            super(itemView);

            adapter = FileListAdapter.this;
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.iv_ICON);
            dateView = itemView.findViewById(R.id.tv_DATE);
            sizeView = itemView.findViewById(R.id.tv_SIZE);
            deleteButton = itemView.findViewById(R.id.btDelete);
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

            lastParams.setMargins(0, 0, 0, navigator.getResources().getDimensionPixelSize(R.dimen.margin_bottom_last_item));
        }
    }
}
