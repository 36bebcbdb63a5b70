/*
 * Shows a count of apps taken as running, drawn at random from the user apps that request
 * RECEIVE_BOOT_COMPLETED, and offers battery optimization. On each resume it rebuilds that
 * candidate list from the package manager and stores it in the shared BatteryState. At most every
 * 15 minutes it draws a new subset into activeApps by removing picks from candidates. The subset
 * size, as a share of 14, sets the battery bar, while the saved list and
 * powerManagerState.lastUpdated decide the button highlight.
 */
package com.beltalor.optimizer;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;
import com.beltalor.view.ButtonOptimizer;
import com.beltalor.view.ProgressBattery;

import app.ads.AppUtils;
import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class FragmentOptimizerTabBattery extends ContainerFragment {
    public TextView appsRunningText;
    public ProgressBattery batteryProgressView;
    public ButtonOptimizer optimizeButton;
    public AppState.BatteryState batteryModel;

    public FragmentOptimizerTabBattery() {
        super(R.layout.fragment_optimize_tab_battery);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        batteryModel = host.appState.batteryState;
        appsRunningText = view.findViewById(R.id.tv_APPS_RUNNING);
        batteryProgressView = view.findViewById(R.id.batteryProgress);
        optimizeButton = view.findViewById(R.id.buttonOptimizer);

        optimizeButton.setOnClickListener(v -> {
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_BATTERY", null);
        });

        // Clearing the action before the launch makes it one-shot: a later onViewCreated here or
        // in the power manager tab, which checks the same string, finds null.
        if (host.action != null && host.action.equals("ACTION_BATTERY")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_BATTERY", null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).showTitle(R.string.battery_optimization);

        AppState.BatteryState batteryModel = this.batteryModel;

        Context context = host;

        List<String> autoRunApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flags 0 lists all installed applications. A package that requests no permissions has a
        // null requestedPermissions array, so the loop below throws and the catch skips that
        // package, as it does one that cannot be found.
        java.util.List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        String permissionName = Manifest.permission.RECEIVE_BOOT_COMPLETED;
        for (ApplicationInfo app : packages) {
            try {
                PackageInfo info = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
                // A null filter would list system apps too; otherwise only user apps are listed
                if (Boolean.FALSE == null) {
                    boolean requested = false;
                    for (String perm : info.requestedPermissions) {
                        if (perm.equals(permissionName)) {
                            requested = true;
                            break;
                        }
                    }
                    if (requested) {
                        autoRunApps.add(app.packageName);
                    }
                } else {
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        boolean requested = false;
                        for (String perm : info.requestedPermissions) {
                            if (perm.equals(permissionName)) {
                                requested = true;
                                break;
                            }
                        }
                        if (requested) {
                            autoRunApps.add(app.packageName);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Counted before the draw below, because candidates is this same list object and the draw
        // removes entries from it; 37 matches give a text of n/37 even after picks shrink the
        // list.
        int allAutoRunApps = autoRunApps.size();
        batteryModel.candidates = autoRunApps;

        if (batteryModel.candidates == null) {
            batteryModel.candidates = new ArrayList<>();
        }
        batteryModel.candidates = batteryModel.candidates;

        batteryModel.activeApps = batteryModel.loadActiveApps();
        // A saved pick larger than the current candidate list, or any saved pick when no
        // candidates exist, is dropped: 5 saved with 3 candidates clears all 5.
        if (batteryModel.candidates.size() < batteryModel.activeApps.size() || batteryModel.candidates.isEmpty()) {
            batteryModel.activeApps.clear();
        }

        int count = batteryModel.activeApps.size();
        if (batteryModel.activeApps.isEmpty() && !batteryModel.candidates.isEmpty()) {
            // With no saved pick a random count from 4 up to maxCount is used: 30 candidates give
            // maxCount 29, 10 give 20, so count can exceed the list and the draw then stops once
            // candidates run empty.
            int maxCount = batteryModel.candidates.size() > 20 ? batteryModel.candidates.size() - 1 : 20;
            count = AppUtils.randomInt(4, maxCount);
        }

        // Pick new random apps at most every 15 minutes
        boolean autoRefresh = System.currentTimeMillis() - batteryModel.lastRefresh > 900000L;
        if (autoRefresh) {
            List<String> newList = new ArrayList<>();
            while (newList.size() < count) {
                List<String> candidates = batteryModel.candidates;
                candidates.size();

                if (batteryModel.candidates.isEmpty()) {
                    break;
                }

                int index = 0;

                // A one-element list uses index 0, larger lists a random index; removing the pick
                // means no package is chosen twice.
                if ((batteryModel.candidates.size() - 1) > 0) {
                    index = AppUtils.randomInt(0, batteryModel.candidates.size() - 1);
                }
                String pkgName = batteryModel.candidates.get(index);
                batteryModel.candidates.remove(index);
                newList.add(pkgName);
            }

            // Stamped even when the draw yielded nothing, so the next draw waits another 15
            // minutes.
            batteryModel.lastRefresh = System.currentTimeMillis();
            // The new pick replaces the saved one rather than adding to it.
            batteryModel.activeApps.clear();
            batteryModel.activeApps.addAll(newList);
        }

        int activeCount = batteryModel.activeApps.size();
        float maxApps = 14.0F;
        // maxApps is a float, so this is not integer division: 7 active apps give 50, 3 give 21
        // after truncation, 21 give 150.
        int batteryPercentage = (int) ((activeCount / maxApps) * 100);

        appsRunningText.setText(activeCount + "/" + allAutoRunApps + " apps");

        // Expects this tab two fragment levels below a FragmentOptimizer; any other nesting makes
        // the cast or the null parent throw.
        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();

        // Offered again four hours after the last power mode, which the optimize button leads to.
        boolean needsOptimization = System.currentTimeMillis() - host.appState.powerManagerState.lastUpdated > 14400000L && !this.batteryModel.loadActiveApps().isEmpty()
                || this.batteryModel.loadActiveApps().size() >= 8;
        // && binds before ||, so this is true when four hours have passed and the stored list is
        // non-empty, or whenever the stored list holds 8 or more, whatever the time; both read
        // loadActiveApps() again, not the activeApps built above.
        if (needsOptimization) {
            optimizeButton.setHighlighted(true, R.array.texts_battery_optimize);
            optimizeButton.setText(R.string.optimize);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.optimized);
        }
        batteryProgressView.setLevel(batteryPercentage, needsOptimization);

    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }
}
