/*
 * Shows how many package names the battery state holds, lists them through BurdenAppsAdapter, and
 * offers an optimize button whose label follows a running selection count. The count starts at the
 * number of listed items and is changed by whatever the adapter sends in msg.arg1. With at least
 * one item, clicking the button navigates to the optimization step and passes the items, the
 * toolbar title and the count as arguments. With no items, back presses are allowed again and the
 * button stays hidden.
 */
package com.beltalor.do_optimization.battery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import util.StringConcat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import burden.BurdenAppsAdapter;

import com.beltalor.R;

import app.data.ItemList;
import app.data.ShelfItem;

import java.util.ArrayList;

import app.ui.ContainerFragment;

public class FragmentBatteryOptimization extends ContainerFragment {
    public TextView titleView;
    public TextView subtitleView;
    public Button   optimizeButton;
    public int      selectedCount;
    public Toolbar  toolbar;

    public FragmentBatteryOptimization() {
        super(R.layout.fragment_battery_optimization);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press stays blocked while apps are listed and is allowed again only in the empty
        // case at the end.
        host.backPressAllowed = false;
        toolbar = view.findViewById(R.id.toolbar);
        host.setupToolbar(toolbar);
        titleView = view.findViewById(R.id.tv_TITLE);
        subtitleView = view.findViewById(R.id.tv_SUBTITLE);

        optimizeButton = view.findViewById(R.id.bt_OPTIMIZE);
        // Stays hidden until the code knows there is at least one app to optimize.
        optimizeButton.setVisibility(View.GONE);

        titleView.setText(StringConcat.builder("").append(host.appState.batteryState.packageNames().size()).toString());
        subtitleView.setText(R.string.apps);

        // Setup recycler view
        ArrayList<ShelfItem> items = new ArrayList<>();
        for (String packageName : host.appState.batteryState.packageNames()) {
            items.add(new ShelfItem(packageName));
        }
        // Every listed app starts out counted as selected, so three package names give a starting
        // count of 3.
        selectedCount = items.size();

        new BurdenAppsAdapter(view.findViewById(R.id.rv), items, new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message msg) {
                // msg.arg1 is added as given, so from a count of 3 an arg1 of -1 makes the label
                // read "(2)"; the callback returns false.
                selectedCount += msg.arg1;
                optimizeButton.setText(host.getString(R.string.optimize) + " (" + selectedCount + ")");
                return false;
            }
        });

        if (selectedCount > 0) {
            optimizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    final Bundle arguments = new Bundle();
                    // The whole item list is sent, with the count as it stands at click time.
                    arguments.putSerializable("data", new ItemList(items));
                    arguments.putString("toolbar_title", "" + toolbar.getTitle());
                    arguments.putString("title", "" + selectedCount);
                    arguments.putString("subtitle", host.getString(R.string.optimized));
                    navControllerFor(getParentFragment().getView()).navigate(R.id.action_StartOptimizationProcess, arguments);
                }
            });
            optimizeButton.setText(host.getString(R.string.optimize) + " (" + selectedCount + ")");
            optimizeButton.setVisibility(View.VISIBLE);
        } else {
            // With nothing to optimize the screen can be left by back press, and no click listener
            // is set.
            host.backPressAllowed = true;
        }
    }
}
