/*
 * Final step of a scan. It stores the scanner's counts, paths and pairs, stamped with the current
 * time, as the static cached result, hides the progress layout, cancels the start dialog if there
 * is one, and passes the totals to updateProgress. The listener must be an
 * ActivityDuplicatePhoto.ScanCallback; any exception, including a failed cast, is caught, and the
 * remaining steps are skipped.
 */
package com.beltalor.functions.duplicate_photo;

import android.app.Dialog;
import android.view.View;

/**
 * Runnable to finish the scan.
 */
public final class FinishScanRunnable implements Runnable {
    public final DuplicatePhotoFinder scanner;

    public FinishScanRunnable(DuplicatePhotoFinder scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        try {
            ActivityDuplicatePhoto activity = ((ActivityDuplicatePhoto.ScanCallback) scanner.listener).activity;
            // cache the result so a later visit can skip the scan
            ActivityDuplicatePhoto.cachedResult = new DuplicatePhotoFinder.ScanResult(
                    scanner.totalCount,
                    scanner.processedCount,
                    scanner.paths,
                    scanner.pairs,
                    System.currentTimeMillis());
            activity.progressLayout.setVisibility(View.GONE);
            Dialog progressDialog = activity.startDialog;
            // The start dialog may never have been shown, so it can be null here.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            activity.updateProgress(scanner.totalCount, scanner.pairs, scanner.processedCount);
        } catch (Exception e) {
            e.toString();
        }
    }
}
