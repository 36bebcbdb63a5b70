/*
 * When the dialog is shown, records the current time in appState.lastDialogTime, then notifies
 * appState through onDialogShown with the activity's activity field.
 */
package app.dialog;

import android.content.DialogInterface;

import com.beltalor.main.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    public DialogShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        activity.appState.lastDialogTime = System.currentTimeMillis();
        activity.appState.onDialogShown(activity.activity);
    }
}
