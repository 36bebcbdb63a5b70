/*
 * Shows a memory-boost scan that lists apps as a ScanTask reports them and keeps a running total
 * of their memory in the title. On view creation it resets the total held in the host's RamState,
 * disables back navigation and starts the scanner. The listener treats each non-null item as a
 * result and a null item as the end of the scan. At the end, the title switches to the
 * active-memory figure and the package names are copied into RamState. If anything was found, a
 * start button passes the list and the shown texts to the optimization screen; otherwise back
 * navigation is allowed again.
 */
package com.beltalor.do_optimization.ram_optimize;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ads.ScanTask;
import app.data.ItemList;
import app.data.ShelfItem;
import app.ui.AppState;
import app.ui.ContainerFragment;

import app.ram.ShelfAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentRamOptimization extends ContainerFragment {

    public FragmentRamOptimization() {
        super(R.layout.fragment_memory_optimization);
    }

    public ScanTask scanner;
    public TextView processView, titleView, subtitleView, appCountView;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public Button optimizeButton;
    /**
     * Refers to the RamState held by the host, so the totals and entries written here are visible
     * beyond this fragment.
     */
    public AppState.RamState result;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops a scan still running when the fragment goes away, so the listener no longer
        // updates views.
        scanner.cancel();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back navigation stays off while scanning and is switched on again only when the scan
        // finds nothing.
        host.backPressAllowed = false;
        result = host.appState.ramState;

        toolbar = view.findViewById(R.id.toolbar);
        host.setupToolbar(toolbar);

        titleView = view.findViewById(R.id.tv_TITLE);
        subtitleView = view.findViewById(R.id.tv_SUBTITLE);
        processView = view.findViewById(R.id.tv_PROCESS);
        appCountView = view.findViewById(R.id.tv_NUMBER_APPS);
        progressBar = view.findViewById(R.id.progress);
        optimizeButton = view.findViewById(R.id.bt_OPTIMIZE);

        ((View) optimizeButton.getParent()).setVisibility(View.GONE);
        // Reset so that each new view starts its running total from zero rather than from an
        // earlier scan.
        result.reclaimedBytes = 0L;

        titleView.setText(Formatter.formatShortFileSize(host, 0L));
        subtitleView.setText(R.string.active_ram);
        processView.setText(R.string.apps_can_optimized);

        List<ShelfItem> items;
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        // The same list is read by the adapter and appended to by the listener, which then tells
        // the adapter the data changed.
        ShelfAdapter adapter = new ShelfAdapter(recyclerView, items = new ArrayList<>());

        scanner = new ScanTask(host, "ACTION_SCAN_BOOST", 2000, new ScanTask.ScanListener() {
            // Counts only non-null items; this count drives the app-count view and decides whether
            // the start button appears.
            private int scannedCount;

            @Override
            public final void onItem(ShelfItem item) {
                if (item != null) {
                    // Update progress UI
                    scannedCount++;
                    // Adds item.memoryBytes to the running total, which is shown formatted as a
                    // size. For example, values of 500 and 700 show 1200 bytes.
                    long total = result.reclaimedBytes += item.memoryBytes;

                    titleView.setText(Formatter.formatShortFileSize(host, total));
                    appCountView.setText(String.valueOf(scannedCount));

                    // Update list
                    items.add(item);
                    // Rebinds the whole list after each append, so every arriving item redraws it.
                    adapter.notifyDataSetChanged();
                } else {
                    // Scan finished
                    progressBar.setVisibility(View.INVISIBLE);

                    // Once the scan ends, the title shows the active-memory figure in place of the
                    // summed item sizes.
                    long active = AppUtils.MemoryStorageHelper.getActiveMemory();
                    titleView.setText(Formatter.formatShortFileSize(host, active));
                    appCountView.setText(String.valueOf(scannedCount));

                    // Save final results
                    result.getEntries().clear();
                    // The entries are cleared first so that a repeated scan replaces rather than
                    // adds to them. One ScanEntry is made per item, by package name, with
                    // duplicates kept.
                    for (ShelfItem it : items) {
                        result.getEntries().add(new AppState.ScanEntry(it.packageName));
                    }

                    // With no items there is nothing to optimize, so the button row stays hidden.
                    if (scannedCount > 0) {
                        ((View) optimizeButton.getParent()).setVisibility(View.VISIBLE);
                        optimizeButton.setText(R.string.start);
                        optimizeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // The title read here is the active-memory text set when the scan
                                // finished, and it is passed on together with the item list.
                                args.putSerializable("data", new ItemList(items));
                                args.putString("toolbar_title", toolbar.getTitle() + "");
                                args.putString("title", titleView.getText() + "");
                                args.putString("subtitle", host.getString(R.string.released));
                                navControllerFor(getParentFragment().getView())
                                        .navigate(R.id.action_StartOptimizationProcess, args);
                            }
                        });
                    } else {
                        host.backPressAllowed = true;
                    }
                }
            }

            @Override
            public final void onCount(Object o) {

            }
        });
    }

}
