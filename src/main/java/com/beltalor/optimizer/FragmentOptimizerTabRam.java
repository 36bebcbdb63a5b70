/*
 * Shows RAM usage and a button to clear background apps. Each resume refreshes the parent's alert
 * icons and reads isBoostNeeded to choose the highlight. It then stores the current RAM usage
 * percentage in the shared RamState, animates the booster to it and sends a broadcast. The button
 * and a pending ACTION_SCAN_BOOST launch OptimizationActivity with that action.
 */
package com.beltalor.optimizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;
import com.beltalor.view.ButtonOptimizer;
import com.beltalor.view.ProgressBooster;

import app.ads.AppUtils;
import app.anim.BoosterAnimation;
import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

public class FragmentOptimizerTabRam extends ContainerFragment {
    public ProgressBooster boosterProgress;
    public TextView boosterText;
    public ButtonOptimizer optimizeButton;
    public AppState.RamState ramModel;

    public FragmentOptimizerTabRam() {
        super(R.layout.fragment_optimize_tab_ram);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ramModel = host.appState.ramState;
        boosterProgress = view.findViewById(R.id.progressBooster);
        boosterText = view.findViewById(R.id.tv_BOOSTER);
        optimizeButton = view.findViewById(R.id.buttonOptimizer);
        optimizeButton.setOnClickListener(v -> {
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_BOOST", null);
        });

        // Nulling the action before the launch keeps a later onViewCreated from starting the scan
        // again.
        if (host.action != null && host.action.equals("ACTION_SCAN_BOOST")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_BOOST", null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        ((MainActivity) host).showTitle(R.string.hibernate_apps);

        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();

        // Decides only the highlight; the label is the same either way.
        boolean needsBoost = ramModel.isBoostNeeded();
        if (needsBoost) {
            optimizeButton.setHighlighted(true, R.array.texts_boost);
            optimizeButton.setText(R.string.clear_background_apps);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.clear_background_apps);
        }

        ramModel.ramPercent = AppUtils.MemoryStorageHelper.getRamUsagePercent(host);
        // post queues the animation on the view's UI thread message queue, so it starts after this
        // resume work rather than inside it.
        boosterProgress.post(new BoosterAnimation(boosterProgress, ramModel.ramPercent, boosterText, needsBoost));

        // Sent on every resume, after ramPercent has been stored.
        host.sendBroadcast(new Intent("ACTION_UPDATE_FOREGROUND_NOTIFICATION"));
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }

}
