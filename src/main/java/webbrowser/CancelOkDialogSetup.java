/*
 * When run, wires the Cancel and OK buttons of an inflated dialog layout. Both buttons close the
 * dialog; OK also asks AppUtils.ShortcutHelper to pin a shortcut to ActivityBrowser, passing the
 * secret_browser string twice.
 */
package webbrowser;

import android.app.Dialog;
import android.view.View;

import app.ads.AppUtils;
import com.beltalor.R;
import com.beltalor.functions.browser.ActivityBrowser;

public final class CancelOkDialogSetup implements Runnable {
    public final ActivityBrowser browser;
    public final View view;
    public final Dialog dialog;

    /**
     * Must run after the view holding bt_CANCEL and bt_OK has been inflated, because findViewById
     * would otherwise return null.
     */
    @Override
    public final void run() {
        this.view.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CancelOkDialogSetup.this.dialog.cancel();
            }
        });

        this.view.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is closed before the shortcut request is made.
                CancelOkDialogSetup.this.dialog.cancel();
                AppUtils.ShortcutHelper.pinShortcut(CancelOkDialogSetup.this.browser.activity, browser.getString(R.string.secret_browser), browser.getString(R.string.secret_browser), ActivityBrowser.class);
            }
        });
    }

    public CancelOkDialogSetup(ActivityBrowser browser, View view, Dialog dialog) {
        this.browser = browser;
        this.view = view;
        this.dialog = dialog;
    }
}
