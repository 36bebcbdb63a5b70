/*
 * Shows the scanner's total image count by appending the number to the total-images label, then
 * calls showStartDialog with that same total. The activity is reached through the listener, which
 * must be a ScanCallback.
 */
package com.beltalor.functions.duplicate_photo;

import com.beltalor.R;

/**
 * Runnable to update total.
 */
public final class UpdateTotalRunnable implements Runnable {
    public final DuplicatePhotoFinder scanner;

    public UpdateTotalRunnable(DuplicatePhotoFinder scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        int total = scanner.totalCount;
        ActivityDuplicatePhoto activity = ((ActivityDuplicatePhoto.ScanCallback) scanner.listener).activity;
        activity.totalImagesText.setText(activity.getString(R.string.total_images) + total);
        activity.showStartDialog(total);
    }
}
