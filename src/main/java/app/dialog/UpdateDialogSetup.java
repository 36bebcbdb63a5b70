/*
 * Wires the update dialog's two buttons from settings. rememberPosition decides whether cancel is
 * hidden and whether updating also closes the activity. A non-empty fontName replaces the app's
 * own package as the Play Store target. Clicking update always cancels the dialog and then opens
 * the store page.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import app.ads.AppUtils;

public final class UpdateDialogSetup implements Runnable {
    public final MainActivity activity;
    public final View view;
    public final Dialog dialog;

    public UpdateDialogSetup(MainActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        View bt_CANCEL = view.findViewById(R.id.bt_CANCEL);
        if (activity.appState.settings.rememberPosition) {
            // INVISIBLE keeps the button's space in the layout, and the button gets no listener,
            // so it cannot close the dialog.
            bt_CANCEL.setVisibility(View.INVISIBLE);
        } else {
            bt_CANCEL.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        view.findViewById(R.id.bt_UPDATE).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String packageName = activity.getPackageName();
                String fontName = activity.appState.settings.fontName;
                // A non-empty fontName becomes the package name and also sets rememberPosition on
                // the shared settings object. From then on, later runs hide the cancel button.
                if (fontName != null && !fontName.isEmpty()) {
                    packageName = activity.appState.settings.fontName;
                    activity.appState.settings.rememberPosition = true;
                }
                // For example, with fontName empty and rememberPosition false, only the dialog is
                // cancelled and the activity stays open; otherwise the activity is finished too.
                if (!activity.appState.settings.rememberPosition) {
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    activity.finish();
                }
                // The store is opened after the cancel or finish step, with activity.activity as
                // the context.
                AppUtils.openPlayStore(activity.activity, packageName);
            }
        });
    }
}
