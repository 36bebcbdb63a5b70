/*
 * Run on the UI thread via view.post, this task wires up the progress dialog's cancel button and
 * starts a DeleteWorker thread. Every ending (a user tap, a finished deletion or an empty list)
 * goes through that button's listener. The listener closes the dialog, interrupts the worker and
 * passes the cancelled flag to the callback.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.beltalor.R;

import java.io.File;
import java.util.List;

public final class DeleteTask implements Runnable {
    public final View view;
    public final Dialog dialog;
    public final Handler.Callback callback;
    public final List<File> files;
    public final Activity activity;
    public Thread worker = null;
    /**
     * Starts true so that a user tap reports cancellation; the worker's callbacks set it to false
     * before clicking cancel, which signals normal completion.
     */
    public Boolean cancelled = true;

    public DeleteTask(View view, Dialog dialog, Handler.Callback callback, List<File> files, Activity activity) {
        this.view = view; this.dialog = dialog; this.callback = callback; this.files = files; this.activity = activity;
    }

    @Override
    public final void run() {
        View cancelButton = view.findViewById(R.id.bt_CANCEL);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clickable acts as a one-shot guard, so repeated clicks report only once.
                if (!cancelButton.isClickable()) {
                    return;
                }
                cancelButton.setClickable(false);
                dialog.cancel();
                worker.interrupt();
                if (callback != null) {
                    Message msg = new Message();
                    msg.obj = cancelled;
                    callback.handleMessage(msg);
                }
            }
        });

        worker = new Thread(new DeleteWorker(this, cancelButton));
        worker.start();
    }
}
