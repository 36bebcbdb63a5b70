/*
 * Shows the candidate empty folders in a RecyclerView, one row per FileEntry, with a shortened
 * path and a checkbox bound to the entry's enabled flag. The constructor attaches the adapter to
 * the given RecyclerView. Each bind wires the row to a FolderClickListener, which flips one entry
 * and reports it through the shared Handler.Callback, while setAllSelected flips every entry at
 * once. The file list is held by reference, so the activity and this adapter see the same entries.
 */
package emptyfolders;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FileEntry;
import app.ui.MainActivity2;

import com.beltalor.R;

import java.util.List;

public final class EmptyFoldersAdapter extends RecyclerView.Adapter
{
    /**
     * May be null; FolderClickListener checks it before sending a message.
     */
    public Handler.Callback callback;

    public RecyclerView recyclerView;

    public MainActivity2 activity;

    public List<FileEntry> files;

    public EmptyFoldersAdapter(final RecyclerView recyclerView, List<FileEntry> files, final Handler.Callback callback)
    {
        // The RecyclerView's context must be a MainActivity2, or this cast throws
        // ClassCastException.
        this.activity = (MainActivity2) recyclerView.getContext();
        this.files = files;
        this.callback = callback;
        this.recyclerView = recyclerView;

        this.recyclerView.setAdapter(EmptyFoldersAdapter.this);
        // Remove-then-add keeps this listener registered at most once; the field is already set
        // before this body runs.
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Sets enabled on every entry and redraws all rows, but leaves the activity's selectedCount to
     * the caller, as SelectAllClickListener does.
     */
    public final void setAllSelected(Boolean enabled)
    {
        for (FileEntry entry : this.files) {
            entry.enabled = enabled;
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_empty_folders, parent, false);
        return new FolderViewHolder(view);
    }

    // Binding is done in the payload variant below
    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position, @NonNull final List payloads)
    {
        // The base call forwards to the empty two-argument variant, so all binding happens here.
        super.onBindViewHolder(viewHolder, position, payloads);

        final FolderViewHolder holder = (FolderViewHolder) viewHolder;

        final FileEntry fileEntry = files.get(position);

        final String path = fileEntry.file.getParent();

        final String[] parts = path.split("/");

        // Show only the last parent folder, e.g. ".../parent/name"
        final String folder = (parts.length > 0) ? parts[parts.length - 1] : path;

        holder.fileName.setText(("..." + folder + "/"+ fileEntry.file.getName()));

        holder.checkbox.setSelected(fileEntry.enabled);

        holder.rootView.setOnClickListener(new FolderClickListener(holder, fileEntry));
    }

    @Override
    public final void onViewRecycled(@NonNull final RecyclerView.ViewHolder viewHolder)
    {
        final FolderViewHolder holder = (FolderViewHolder) viewHolder;
        super.onViewRecycled(holder);
    }

    @Override
    public final int getItemCount() {
        return files.size();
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

    public final class FolderViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyFoldersAdapter adapter;

        public TextView fileName;

        public ImageView checkbox;

        public View rootView;

        public FolderViewHolder(@NonNull final View view)
        {
            super(view);
            rootView = view;
            fileName = view.findViewById(R.id.tv_FILE_NAME);
            checkbox = view.findViewById(R.id.iv_CHECKBOX);
            adapter = EmptyFoldersAdapter.this;
        }
    }
}
