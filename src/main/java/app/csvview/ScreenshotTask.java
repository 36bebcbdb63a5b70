/*
 * Renders the CSV fragment's laid-out table to a JPEG in the cache directory on a background
 * thread. Back on the UI thread, it then either swaps in a WebViewFragment that loads that file
 * or, on failure, reveals the table itself. The thread is kept on the activity as renderThread,
 * and interrupting it skips the final step. Drawing happens on the UI thread through a FutureTask
 * while the worker waits.
 */
package app.csvview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

public final class ScreenshotTask implements Runnable {
    public final CsvFragment fragment;

    public ScreenshotTask(CsvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // renders the table into a JPEG in the cache dir, then either shows the table or the web view
        fragment.activity.renderThread = new Thread(new Runnable() {
            // Set on the worker thread and read by the UI runnable posted afterwards to pick the
            // outcome.
            public Boolean failed = false;
            @Override
            public final void run() {
                try {

                    // The bitmap is sized from the container's current layout. A zero width or
                    // height makes createBitmap throw IllegalArgumentException, which lands in the
                    // failed branch.
                    Bitmap bitmap = Bitmap.createBitmap(fragment.container.getWidth(),
                            fragment.container.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Views are drawn on the UI thread only; this thread waits for the drawing.
                    FutureTask<Object> drawing = new FutureTask<>(() -> fragment.container.draw(canvas), null);
                    fragment.activity.runOnUiThread(drawing);
                    // get blocks until draw completes and rethrows a drawing failure as
                    // ExecutionException, which is handled below as a failure.
                    drawing.get();

                    fragment.activity.previewFile = new File(fragment.activity.getCacheDir(), "temp.jpeg");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(fragment.activity.previewFile)) {
                        // Quality 100 is the highest JPEG quality; the same file is overwritten on
                        // each run.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }
                    bitmap.recycle();

                } catch (InterruptedException exc) {
                    // Interrupted while waiting for the drawing: kept interrupted for the check below.
                    Thread.currentThread().interrupt();
                } catch (Exception exc) {
                    exc.toString();
                    failed = true;
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.toString();
                    failed = true;
                }
                finally {
                    // If renderThread was interrupted, no UI change is posted at all.
                    if (fragment.activity.renderThread.isInterrupted()) {
                        return;
                    } else {
                        fragment.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (failed) {
                                    fragment.activity.progressView.setVisibility(View.GONE);
                                    fragment.rootView.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    fragment.activity.showFragment(new WebViewFragment(), false, null);
                                }
                            }
                        });
                    }
                }
            }
        });

        fragment.activity.renderThread.start();
    }
}
