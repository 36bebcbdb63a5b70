/*
 * Attaches click listeners to the three buttons in the offer's inflated view. It must run only
 * after that view holds the install, cancel and bt_DO_NOT_OFFER ids, because it looks each one up
 * and uses it directly.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.beltalor.R;
import com.beltalor.add_widget.ActivityInstallAppWidget;
import com.beltalor.add_widget.MyWidgetProvider;

import app.ui.MainActivity2;

/**
 * Wires the buttons of the widget offer shown by MainActivity. Add asks the launcher to pin the
 * storage widget, or opens the install screen when it cannot. Later only closes the offer, so it
 * comes again on the next start. Don't offer cancels the dialog, and WidgetDialogCancelListener
 * stores the opt-out.
 */
public final class WidgetDialogRunnable implements Runnable {
    public final View dialogView;
    public final Dialog dialog;
    public final Activity activity;

    public WidgetDialogRunnable(View dialogView, Dialog dialog, Activity activity) {
        this.dialogView = dialogView;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        dialogView.findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissing rather than cancelling skips the cancel listener, so choosing Add
                // never records the opt-out.
                dialog.dismiss();
                // Set before requestPin, as ActivityInstallAppWidget does, so onEnabled stores the
                // install flag.
                MyWidgetProvider.pinSource = "MainActivity";
                // A false result from requestPin, whatever its cause, falls back to the install
                // screen.
                if (!MyWidgetProvider.requestPin(activity)) {
                    MainActivity2.launch(activity, ActivityInstallAppWidget.class, null, null);
                }
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // dismiss does not fire OnCancelListener, which is why Later leaves the offer
                // active.
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.bt_DO_NOT_OFFER).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Unlike dismiss, cancel fires the dialog's OnCancelListener.
                dialog.cancel();
            }
        });
    }
}
