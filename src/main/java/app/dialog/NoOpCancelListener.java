/*
 * Supplies a DialogInterface.OnCancelListener whose callback does nothing, with a public
 * no-argument constructor.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpCancelListener
implements DialogInterface.OnCancelListener
{

    public NoOpCancelListener() {}

    /**
     * A listener that does nothing when a dialog is canceled
     * @param dialog dialog that is being canceled
     */
    @Override
    public final void onCancel(DialogInterface dialog) {}

}
