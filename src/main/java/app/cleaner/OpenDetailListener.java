/*
 * Opens FileListFragment for a category row, passing the title resource id under "TITLE" and the
 * row's FileBatch under "PAYLOAD". It does nothing while the folder size is still loading or for a
 * plain file, because then the holder has no FileBatch.
 */
package app.cleaner;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.CacheEntry;
import app.media.ui.FileListFragment;

public final class OpenDetailListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final CacheEntry item;

    public OpenDetailListener(CategoryAdapter.CategoryViewHolder holder, CacheEntry item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (holder.folderSize != null) {
            Fragment fragment = new FileListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TITLE", item.titleId);
            bundle.putSerializable("PAYLOAD", holder.folderSize);
            fragment.setArguments(bundle);
            holder.adapter.navigator.showFragment(fragment, true, true);
        }
    }
}
