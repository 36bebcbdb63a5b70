/*
 * Shows the CPU temperature, then runs a background app scan whose results fill a list and lead to
 * an optimize step. The scan listener adds each found item to a list that the adapter and the
 * optimize button's navigation bundle also use, and it treats a null item as the end of the scan.
 * Back navigation is blocked from view creation until a scan ends with nothing found. The optimize
 * button's container stays hidden until a scan ends with at least one item.
 */
package com.beltalor.do_optimization.cpu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.ScanTask;
import adapter.CpuResultAdapter;
import app.data.ItemList;
import app.data.ShelfItem;
import app.ui.ContainerFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentCpuOptimization extends ContainerFragment {
    public Toolbar toolbar;
    public TextView titleText, subtitleText, processText, appCountText;
    public Button optimizeButton;
    public ScanTask scanTask;
    public ProgressBar progressBar;

    public FragmentCpuOptimization() {
        super(R.layout.fragment_cpu_optimization);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the scan started in onViewCreated so its listener stops updating this fragment's
        // views after destruction.
        scanTask.cancel();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays blocked while scanning and is re-enabled only when the scan finishes empty;
        // otherwise the user moves on through the optimize step.
        host.backPressAllowed = false;

        toolbar = view.findViewById(R.id.toolbar);
        host.setupToolbar(toolbar);

        titleText = view.findViewById(R.id.tv_TITLE);
        subtitleText = view.findViewById(R.id.tv_SUBTITLE);
        processText = view.findViewById(R.id.tv_PROCESS);
        appCountText = view.findViewById(R.id.tv_NUMBER_APPS);
        progressBar = view.findViewById(R.id.progress);

        optimizeButton = view.findViewById(R.id.bt_OPTIMIZE);
        ((View) optimizeButton.getParent()).setVisibility(View.GONE);

        // A temperature of zero is taken to mean the CPU state has not been loaded yet, so it is
        // loaded before it is shown.
        if (host.appState.cpuState.temperature == 0) {
            host.appState.cpuState.load(host);
        }

        titleText.setText(host.appState.cpuState.temperature + "°");
        subtitleText.setText(R.string.temperature);
        processText.setText(R.string.optimize_apps);

        // The adapter holds this one list, the scan listener grows it and the optimize button
        // serializes it, so all three see the same items.
        List<ShelfItem> items = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        CpuResultAdapter adapter = new CpuResultAdapter(recyclerView, items);

        scanTask = new ScanTask(host, "ACTION_SCAN_CPU", 2000L, new ScanTask.ScanListener() {
            @Override
            public final void onCount(Object obj) {
                // no-op
            }

            @Override
            public final void onItem(ShelfItem item) {
                if (item != null) {
                    items.add(item);
                    // The package name is also recorded in the shared CPU state, and the size of
                    // that collection is the count shown at completion.
                    host.appState.cpuState.getItems().add(item.packageName);
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                } else {
                    // a null item marks the end of the scan
                    progressBar.setVisibility(View.GONE);
                    // The count comes from the shared CPU state, not from the local list. For
                    // example, three received items show 3 only if that state started empty.
                    int size = host.appState.cpuState.getItems().size();
                    appCountText.setText(size + "");
                    appCountText.setVisibility(View.VISIBLE);

                    if (size > 0) {
                        ((View) optimizeButton.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        host.backPressAllowed = true;
                    }
                }
            }
        });

        optimizeButton.setOnClickListener(view1 -> {
            Bundle data = new Bundle();
            // Passes the scanned items, the current toolbar and title texts and a fixed subtitle
            // to the optimization screen. The navigation controller comes from the parent
            // fragment's view.
            data.putSerializable("data", new ItemList(items));
            data.putString("toolbar_title", toolbar.getTitle() + "");
            data.putString("title", titleText.getText() + "");
            data.putString("subtitle", host.getString(R.string.cooled));

            NavController navController = navControllerFor(getParentFragment().getView());
            navController.navigate(R.id.action_StartOptimizationProcess, data);
        });
    }
}
