/*
 * Shows a CPU temperature and offers cooling. On each resume, once four hours have passed since
 * cpuModel.lastCheckTime, the stored temperature is raised to at least 36, coolDevice is called
 * and the button is highlighted; otherwise the tab shows the optimized state. The button and a
 * pending ACTION_SCAN_CPU both launch OptimizationActivity with that action.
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

import app.ads.AppUtils;
import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

public class FragmentOptimizerTabCPU extends ContainerFragment {
    public TextView temperatureText;
    public ButtonOptimizer optimizeButton;
    public AppState.CpuState cpuModel;

    public FragmentOptimizerTabCPU() {
        super(R.layout.fragment_optimize_tab_cpu);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cpuModel = host.appState.cpuState;
        temperatureText = view.findViewById(R.id.tv_T_CPU);
        optimizeButton = view.findViewById(R.id.buttonOptimizer);

        optimizeButton.setOnClickListener(v -> {
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_CPU", null);
        });

        // host.action is nulled before the launch so this pending action fires once.
        if (host.action != null && host.action.equals("ACTION_SCAN_CPU")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_CPU", null);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).showTitle(R.string.cpu_cooling);

        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();

        boolean needsCooling;
        // Cooling is offered again four hours after the last one
        if (System.currentTimeMillis() - cpuModel.lastCheckTime > 14400000L) {
            if (cpuModel.temperature < 30.0F) {
                // Computes 20 * 30 / 100 + 30 = 36, so a stored value under 30 becomes 36; values
                // of 30 or more are kept.
                cpuModel.temperature = (int) (20 * 30.0F / 100.0F + 30.0F);
            }
            needsCooling = true;
        } else {
            needsCooling = false;
        }

        if (needsCooling) {
            // Called on every resume while the window is open, before the button and icon reflect
            // it.
            cpuModel.coolDevice(host);
            optimizeButton.setHighlighted(true, R.array.texts_cpu_cooling);
            optimizeButton.setText(R.string.device_cooling);
            temperatureText.setBackgroundResource(R.drawable.ic_optimize_cpu_warning);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.optimized);
            temperatureText.setBackgroundResource(R.drawable.ic_optimize_cpu);
        }

        // Shows the stored integer with a degree sign, e.g. 36°.
        temperatureText.setText(cpuModel.temperature + "°");
        AppUtils.ViewAnimator.fadeIn(temperatureText);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }


}
