/*
 * Marks the widget offer as declined when its dialog is cancelled, by writing a boolean into the
 * app's package-named preferences.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Runs when the widget offer is cancelled ("don't offer again"): MainActivity stops offering the
 * widget from then on.
 */
public final class WidgetDialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public WidgetDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dialog.cancel ends here, and so does a back press when the dialog is cancelable; apply
     * writes asynchronously.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // The same package-named preferences file MainActivity reads the flag from.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_DO_NOT_OFFER_WIDGET", true).apply();
    }
}
