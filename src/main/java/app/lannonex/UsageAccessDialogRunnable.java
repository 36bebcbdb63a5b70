/*
 * When run, wires the two buttons of a usage-access dialog. OK closes the dialog, opens the system
 * usage access settings for a result and calls ActivityOverlay.show. Cancel closes the dialog and
 * finishes the activity.
 */
package app.lannonex;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;
import com.beltalor.functions.unused_apps.ActivityLannoNex;

public final class UsageAccessDialogRunnable implements Runnable {
    private final ActivityLannoNex activity;
    private final View view;
    private final Dialog dialog;

    public UsageAccessDialogRunnable(ActivityLannoNex activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The view must contain bt_OK and bt_CANCEL; otherwise findViewById returns null and
        // setting the listener throws.
        view.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The settings screen's result comes back with request code 5725, so any result
                // handling has to test for that same value.
                activity.activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 5725);
                ActivityOverlay.show(activity.activity);
            }
        });

        view.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                activity.finish();
            }
        });
    }
}
