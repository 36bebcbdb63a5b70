/*
 * Shows the current battery charge and a power manager button. Each resume reads the charge level,
 * refreshes the parent's alert icons and asks powerManagerState.needsOptimize, the same check
 * FragmentOptimizer uses for the battery alert, whether to highlight the button and bar. The
 * button and a pending ACTION_BATTERY launch OptimizationActivity with that action.
 */
package com.beltalor.optimizer;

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

public class FragmentOptimizerTabPowerManager extends ContainerFragment {
    public TextView chargeText;
    public ProgressBattery batteryProgressView;
    public ButtonOptimizer optimizeButton;
    public AppState.PowerManagerState powerManagerModel;

    public FragmentOptimizerTabPowerManager() {
        super(R.layout.fragment_optimize_tab_power_manager);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        powerManagerModel = host.appState.powerManagerState;
        chargeText = view.findViewById(R.id.tv_BATTERY_CHARGE);
        batteryProgressView = view.findViewById(R.id.batteryProgress);
        optimizeButton = view.findViewById(R.id.buttonOptimizer);

        optimizeButton.setOnClickListener(view1 -> {
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_BATTERY", null);
        });

        // The battery tab checks the same action string; whichever runs first clears it, so only
        // one launch happens.
        if (host.action != null && host.action.equals("ACTION_BATTERY")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_BATTERY", null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).showTitle(R.string.battery);

        int level = AppUtils.BatteryHelper.getBatteryLevel(host);
        chargeText.setText(level + "%");

        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();


        boolean needsOptimization = powerManagerModel.needsOptimize(host);
        // Both branches set the same label; only the highlight and its text array differ.
        if (needsOptimization) {
            optimizeButton.setHighlighted(true, R.array.texts_battery_optimize);
            optimizeButton.setText(R.string.power_manager);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.power_manager);
        }

        // Unlike the battery tab, the bar here shows the real charge percentage.
        batteryProgressView.setLevel(level, needsOptimization);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }
}
