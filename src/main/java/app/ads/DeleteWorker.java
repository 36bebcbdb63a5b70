/*
 * This is the background body of a delete run. It waits 5 seconds, deletes each listed file
 * without per-file scanning and stops early on interrupt; otherwise it posts DeleteDoneCallback to
 * the UI thread. The paths actually deleted are scanned together in the finally block, whichever
 * way the method exits.
 */
package app.ads;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class DeleteWorker implements Runnable {
    public final DeleteTask task;
    public final View cancelButton;

    public DeleteWorker(DeleteTask task, View cancelButton) {
        this.task = task; this.cancelButton = cancelButton;
    }

    @Override
    public final void run() {
        ArrayList<String> deleted = new ArrayList<String>();
        try {
            // An interrupt during the sleep throws InterruptedException, which skips every
            // deletion; the finally block then scans an empty list.
            Thread.sleep(5000);

            if (task.files.isEmpty()) {
                task.activity.runOnUiThread(new DeleteEmptyCallback(this));
                return;
            }

            for (int i = 0; i < task.files.size(); ++i) {
                File file = task.files.get(i);

                // delete file
                Boolean ret = FileOps.deleteFile(task.activity, file, false);
                Objects.toString(file);
                if (ret) {
                    deleted.add(file.getAbsolutePath());
                }

                // Checked after each file, so an interrupt lets the current deletion finish first,
                // and no completion callback is posted afterwards.
                if (task.worker.isInterrupted())
                    return;
            }

            task.activity.runOnUiThread(new DeleteDoneCallback(this));
        }
        catch (Exception ex) {
            ex.toString();
        }
        finally {
            // scan the deleted paths once at the end
            FileOps.MediaScanner.scanFiles(task.activity, deleted.toArray(new String[0]));
        }
    }
}
