/*
 * Button handler for the interrupt-scan dialog of ActivityDuplicatePhoto. It uses the activity's
 * scanner and lifecycle.
 */
package listeners;

import android.content.DialogInterface;

import com.beltalor.functions.duplicate_photo.ActivityDuplicatePhoto;

/**
 * Interrupt-scan dialog of the duplicate photo screen: interrupt (0) stops the scan and leaves,
 * continue (1) only closes the dialog.
 */
public final class InterruptDialogListener implements DialogInterface.OnClickListener {
    public final ActivityDuplicatePhoto activity;

    public InterruptDialogListener(ActivityDuplicatePhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, including continue, does nothing here and leaves the scan running.
        if (which == 0) {
            // The scan is cancelled before finish, so it does not keep running for a closed
            // screen.
            activity.scanner.cancel();
            dialog.dismiss();
            activity.finish();
        }
    }
}
