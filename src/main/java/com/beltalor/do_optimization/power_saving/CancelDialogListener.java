/*
 * Dialog button handler that only cancels the dialog it was clicked in.
 */
package com.beltalor.do_optimization.power_saving;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
