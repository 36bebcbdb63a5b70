/*
 * Shows one row per CPU core in a RecyclerView, each with the core's current frequency as text and
 * its load on a progress bar. Constructing the adapter attaches it to the given RecyclerView and
 * registers its scroll listener, so no further setup call is needed. Rows are read live from the
 * caller's list by position, so the list's size and contents at bind time decide what appears.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.CpuStats;

import app.ui.MainActivity2;

import java.util.List;
import java.util.Objects;

public final class CpuCoreAdapter extends RecyclerView.Adapter {
    public CpuCoreAdapter(RecyclerView recyclerView, java.util.List<app.ads.CpuStats.CoreSample> coreList) {
        // The view's context must be a MainActivity2 or this cast throws ClassCastException; the
        // activity is later used as the source for inflating rows.
        this.activity = (MainActivity2) recyclerView.getContext();
        this.coreList = coreList;
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(this);
        // scrollListener is already set here because field initializers run before this
        // constructor body; removing it first keeps it registered at most once.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    public MainActivity2 activity;
    public java.util.List<app.ads.CpuStats.CoreSample> coreList;
    public RecyclerView recyclerView;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Objects.requireNonNull(CpuCoreAdapter.this);
        }
    };

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it itself.
        return new CoreViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_rv_cpu_core, parent, false));
    }

    @Override
    public final void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public final void onViewRecycled(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled((CoreViewHolder) viewHolder);
    }

    @Override
    public final void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int position, @androidx.annotation.NonNull List payloads) {
        CoreViewHolder coreViewHolder = (CoreViewHolder) viewHolder;
        super.onBindViewHolder(coreViewHolder, position, payloads);
        Objects.requireNonNull(coreViewHolder);
        Objects.toString(payloads);
        CpuStats.CoreSample coreSample = this.coreList.get(position);
        // Integer division truncates: a frequency of 1800000 shows "1800 MHz", and any value
        // under 1000 shows "0 MHz".
        coreViewHolder.frequencyText.setText((coreSample.curFreq / 1000) + " MHz");
        // A negative load is clamped to 0 and written back into the sample, so the shared list
        // itself changes.
        if (coreSample.loadPercent < 0) {
            coreSample.loadPercent = 0;
        }
        coreViewHolder.progressBar.setProgress(coreSample.loadPercent);
    }

    @Override
    public final int getItemCount() {
        // The count comes straight from the shared list, so changes to that list need a notify
        // call before the RecyclerView reflects them.
        return this.coreList.size();
    }

    public final class CoreViewHolder extends RecyclerView.ViewHolder {
        public CoreViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.frequencyText = view.findViewById(R.id.tv_CORE_CUR_FREQ);
            this.progressBar = view.findViewById(R.id.progress);
        }

        public static final int defaultValue = 0;
        public View itemView;
        public TextView frequencyText;
        public ProgressBar progressBar;
    }
}
