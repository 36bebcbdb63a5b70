/*
 * Passes the scanner's current total, pairs and processed count to the activity's updateProgress.
 * The activity is reached through the listener, which must be a ScanCallback.
 */
package com.beltalor.functions.duplicate_photo;

/**
 * Runnable to show results of the scan.
 */
public final class ShowResultsRunnable implements Runnable {
    public final DuplicatePhotoFinder scanner;

    public ShowResultsRunnable(DuplicatePhotoFinder scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        ActivityDuplicatePhoto activity = ((ActivityDuplicatePhoto.ScanCallback) scanner.listener).activity;
        activity.updateProgress(scanner.totalCount, scanner.pairs, scanner.processedCount);
    }
}
