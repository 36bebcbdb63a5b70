/*
 * Fills the scanner's paths and counts, either by gathering image paths or by restoring a cached
 * result, and then posts progress and starts processing with processNext. The whole run holds the
 * lock of the pairs list that the scanner has on entry. Exceptions are caught, and publishResult
 * runs in every case, so a result is published even after a failure.
 */
package com.beltalor.functions.duplicate_photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the image paths, or restores a cached result, and starts processing.
 */
public final class ScanTask implements Runnable {
    public final DuplicatePhotoFinder scanner;
    public final DuplicatePhotoFinder.ScanResult cachedResult;
    public final File directory;

    public ScanTask(DuplicatePhotoFinder scanner, DuplicatePhotoFinder.ScanResult cachedResult) {
        this.scanner = scanner;
        this.cachedResult = cachedResult;
        this.directory = null;
    }

    @Override
    public void run() {
        synchronized (scanner.pairs) {
            try {
                if (cachedResult == null) {
                    if (directory != null)
                        scanner.paths = new ArrayList<>(DuplicatePhotoFinder.listFilePaths(scanner, directory));
                    else
                        scanner.paths = new ArrayList<>(DuplicatePhotoFinder.queryImagePaths(scanner.context));
                    scanner.totalCount = scanner.paths.size();
                } else {
                    // Check flags on cached pairs are cleared, so a restored result starts with
                    // nothing selected.
                    for (DuplicatePhotoFinder.DuplicatePair pair : cachedResult.pairs)
                        pair.rightChecked = pair.leftChecked = false;
                    // The cached lists are copied, so that adding to the scanner's lists does not
                    // change the cached lists.
                    scanner.paths = new ArrayList<>(cachedResult.paths);
                    scanner.totalCount = cachedResult.totalCount;
                    scanner.pairs = new ArrayList<>(cachedResult.pairs);
                    scanner.processedCount = cachedResult.processedCount;
                }
                DuplicatePhotoFinder.postProgress(scanner);
                scanner.processNext();
            } catch (Exception e) {
                e.toString();
            } finally {
                // Runs even after an exception, so the activity still gets a result.
                DuplicatePhotoFinder.publishResult(scanner);
            }
        }
    }
}
