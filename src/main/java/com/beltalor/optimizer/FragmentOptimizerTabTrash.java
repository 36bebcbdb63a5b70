/*
 * Shows used storage plus found trash against total storage, with a clean button. Each resume
 * builds the used/total text, refreshes the parent's alert icons and sets the button from
 * trashStamps.needsCleaning. It then animates the trash bar to a capped percentage and replays a
 * click held back for the storage permission. The click launches the trash scan only with storage
 * access, while a pending ACTION_SCAN_TRASH launches it directly.
 */
package com.beltalor.optimizer;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;
import com.beltalor.view.ButtonOptimizer;
import com.beltalor.view.ProgressTrash;

import app.ads.AppUtils;
import app.ads.FileOps;
import app.anim.TrashAnimation;
import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

public class FragmentOptimizerTabTrash extends ContainerFragment {
    public ProgressTrash trashProgress;
    public TextView trashText;
    public ButtonOptimizer optimizeButton;
    public AppState.TrashStamps trashModel;


    public FragmentOptimizerTabTrash() {
        super(R.layout.fragment_optimize_tab_trash);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trashModel = host.appState.trashStamps;
        trashProgress = view.findViewById(R.id.trashProgress);
        trashText = view.findViewById(R.id.tv_TRASH);
        optimizeButton = view.findViewById(R.id.buttonOptimizer);

        optimizeButton.setOnClickListener(v -> {
            // Without storage access only the dialog is shown; when the click is replayed and
            // access is still missing, the dialog appears again and onResume drops the view after
            // that one replay.
            if (!FileOps.hasStoragePermission(host)) {
                AppUtils.DialogHelper.showStoragePermissionDialog(host, 0);
                // Clicked again in onResume once the user is back
                pendingClickView = v;
            } else {
                MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_TRASH", null);
            }
        });

        // Cleared first so the pending action launches once.
        if (host.action != null && host.action.equals("ACTION_SCAN_TRASH")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_TRASH", null);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).showTitle(R.string.trash);

        Formatter.formatShortFileSize(host, trashModel.trashBytes);
        long totalBytes = AppUtils.MemoryStorageHelper.getTotalStorageBytes();
        long totalStorage = AppUtils.MemoryStorageHelper.getTotalStorageBytes();
        long deviceUsedBytes = AppUtils.MemoryStorageHelper.getUsedStorageBytes();

        double totalStorageDouble = totalStorage;
        double deviceUsedBytesDouble = deviceUsedBytes;
        // Trash found by the scan is added on top of the device's used bytes: 40 GB used plus 2 GB
        // trash gives 42 GB.
        double combinedBytes = trashModel.trashBytes + deviceUsedBytes;
        double usedStorageBytes;

        // Trash plus used space is only shown while it fits into the total storage
        if (combinedBytes > totalStorageDouble) {
            // With 64 GB total, 63 GB used and 2 GB trash, the sum of 65 GB exceeds the total, so
            // 63 GB is shown.
            usedStorageBytes = deviceUsedBytesDouble;
        } else {
            usedStorageBytes = combinedBytes;
        }

        // Bytes to whole decimal gigabytes, like the formatted total: 32,212,254,720 bytes give 32.
        double usedStorageGb = Math.round(usedStorageBytes / 1000000000.0);
        String totalStorageText = Formatter.formatShortFileSize(host, totalBytes);

        // The used part is a whole number and the total is the platform's short size string, e.g.
        // 42 followed by a slash and the formatted total.
        trashText.setText((int) (usedStorageGb) + "/" + totalStorageText);
        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();

        boolean needsCleaning = trashModel.needsCleaning();
        if (needsCleaning) {
            optimizeButton.setHighlighted(true, R.array.texts_clear);
            optimizeButton.setText(R.string.clear);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.cleared);
        }

        int usedPercentage = AppUtils.MemoryStorageHelper.getStorageUsagePercent(trashModel.trashBytes);
        // Percentages above 82 are shown as 82: 90 gives 82, 50 stays 50.
        trashProgress.progressView.post(new TrashAnimation(trashProgress, usedPercentage > 82 ? 82 : usedPercentage, needsCleaning));
        // Replayed only after the text, button and bar are refreshed, and cleared so one press
        // repeats at most once.
        if (pendingClickView != null) {
            pendingClickView.callOnClick();
            pendingClickView = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    /**
     * Set by the click listener when storage access is missing and consumed by the next onResume;
     * as a plain field, a recreated fragment starts with null.
     */
    public View pendingClickView;
}
