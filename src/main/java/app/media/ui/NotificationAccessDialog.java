/*
 * Fills an already inflated dialog view and wires its two buttons whenever it is run. The message
 * embeds the app name and highlights it in blue. OK leads to the system notification-listener
 * settings, and Cancel only closes the dialog.
 */
package app.media.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;
import com.beltalor.service.MyNotificationListenerService;
import com.safedk.android.utils.Logger;

import app.ads.AppUtils;

public final class NotificationAccessDialog implements Runnable {
    public final View rootView;
    public final Activity activity;
    public final Dialog dialog;

    public NotificationAccessDialog(View rootView, Activity activity, Dialog dialog) {

        this.rootView = rootView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        TextView tvMessage = rootView.findViewById(R.id.tv_MESSAGE);

        String appName = activity.getString(R.string.app_name);
        // The format resource receives the app name once, and the same name is passed as the only
        // word to highlight.
        String message = String.format(activity.getString(R.string.notification_service_description), new Object[]{appName});
        tvMessage.setText(AppUtils.TextLinkHelper.highlightWords(activity, message, new String[]{appName}, R.color.blue));

        rootView.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the settings screen opens, so it is gone when the
                // user returns.
                dialog.cancel();

                // Touches the listener service class; the value is unused
                int defaultValue = MyNotificationListenerService.DEFAULT_VALUE;
                // The result comes back to the activity's onActivityResult with request code 922,
                // and the overlay is shown right after the launch.
                startActivityForResultLogged(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 922);
                ActivityOverlay.show(activity);

            }
        });
        rootView.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // Logs the call, then starts the activity only when an intent is given
    private static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
        // Logs a fixed marker string on every call, including calls with no intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
