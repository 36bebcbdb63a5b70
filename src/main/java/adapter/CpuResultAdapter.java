package adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ShelfItem;
import app.ram.ShelfAdapter;

import java.util.List;

/**
 * App rows of the CPU cooling screen: the RAM boost rows without the size. The constructor
 * attaches the adapter to the RecyclerView; the caller may swap items and notifies.
 */
public final class CpuResultAdapter extends ShelfAdapter {

    public CpuResultAdapter(RecyclerView recyclerView, List<ShelfItem> items) {
        super(recyclerView, items);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.size.setVisibility(View.GONE);
    }
}
