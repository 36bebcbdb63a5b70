/*
 * Fills an already inflated exit-dialog view. It starts a warning animation, picks one action
 * string at random, and chooses a title, icon, message and button label for that action. It then
 * wires a quit button that closes the activity and an action button that opens
 * OptimizationActivity with the chosen action. The pick is stored in a field, so the action
 * button's click listener, created later in run, reads the same value.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;

import app.ads.AppUtils;
import app.ads.FileOps;

import java.util.ArrayList;

public final class ExitDialogSetup implements Runnable {
    public final MainActivity activity;
    public final View view;
    public final ArrayList<String> actions;
    public final Dialog dialog;
    /**
     * Holds the action picked in run. The action button's listener reads it at click time, so it
     * stays fixed for the dialog unless run is called again.
     */
    public String action;

    public ExitDialogSetup(MainActivity activity,
                    View view,
                    ArrayList<String> actions,
                    Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.actions = actions;
        this.dialog = dialog;
        action = "";
    }

    @Override
    public final void run() {
        // These are the defaults used when no action-specific branch applies: the generic warning
        // title and icon, the execute label and the lite exit message.
        int warning = R.string.warning;
        int[] icons = null;
        int icon = R.drawable.ic_notification_warning;
        int execute_txt = R.string.execute;
        String message = activity.getString(R.string.message_lite_dialog_exit);
        View iv = view.findViewById(R.id.iv_animation);
        Animation animation = AnimationUtils.loadAnimation(activity.activity, R.anim.warning_animation);
        iv.startAnimation(animation);
        // The bounds 0 and size - 1 are passed so that the result is used directly as an index
        // into actions.
        int rand = AppUtils.randomInt(0, actions.size() - 1);
        action = actions.get(rand);
        // A firstLaunchTime of 0 means it is not yet recorded. The first run sets it to now, so
        // the one-day check below fails on that run.
        if (activity.appState.firstLaunchTime == 0L)
            activity.appState.firstLaunchTime = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int.
        int delay = 1000 * 60 * 60 * 24;
        // Action-specific texts and icons are only used once a day has passed since the first launch.
        if (System.currentTimeMillis() - activity.appState.firstLaunchTime > delay) {
            String[] list;
            // An action string that matches no case keeps every default. ACTION_BATTERY also keeps
            // the default execute label, because it never sets execute_txt.
            switch (action) {
                case "ACTION_THREAT":
                    warning = R.string.security;
                    icons = new int[]{R.drawable.ic_notification_security1, R.drawable.ic_notification_security2, R.drawable.ic_notification_warning};
                    execute_txt = R.string.scan;
                    list = activity.getResources().getStringArray(R.array.notification_security);
                    message = list[AppUtils.randomInt(0, list.length - 1)];
                    break;
                case "ACTION_SCAN_BOOST":
                    warning = R.string.optimize;
                    icons = new int[]{R.drawable.ic_notification_warning, R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2};
                    execute_txt = R.string.scan;
                    list = activity.getResources().getStringArray(R.array.notification_ram);
                    message = list[AppUtils.randomInt(0, list.length - 1)];
                    // The template is filled only when it contains %s, here with a random count
                    // from randomInt(3, 6) turned into a string; templates without %s are shown as
                    // they are.
                    if (message.contains("%s"))
                        message = String.format(message, "" + AppUtils.randomInt(3, 6));
                    break;
                case "ACTION_SCAN_TRASH":
                    warning = R.string.optimize_Junk;
                    icons = new int[]{R.drawable.ic_notification_security1, R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2};
                    execute_txt = R.string.clean;
                    list = activity.getResources().getStringArray(R.array.notification_junk);
                    message = list[AppUtils.randomInt(0, list.length - 1)];
                    if (message.contains("%s"))
                        message = String.format(message, AppUtils.randomInt(2, 10) + " MB");
                    break;
                case "ACTION_BATTERY":
                    warning = R.string.power_manager;
                    icons = new int[]{R.drawable.ic_notification_warning, R.drawable.ic_notification_battery};
                    list = activity.getResources().getStringArray(R.array.notification_battery_power_saver);
                    message = list[AppUtils.randomInt(0, list.length - 1)];
                    if (message.contains("%s"))
                        message = String.format(message, activity.appState.batteryState.level + "%");
                    break;
            }
        }
        // icons stays null when a day has not yet passed or the action is unknown, so the default
        // warning icon is kept; otherwise one icon from the branch's array is picked at random.
        if (icons != null)
            icon = icons[AppUtils.randomInt(0, icons.length - 1)];
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.title)).setText(warning);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        // Quit cancels the dialog first and then finishes the activity.
        view.findViewById(R.id.bt_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.cancel();
                activity.finish();
            }
        });
        Button optimize = view.findViewById(R.id.bt_optimize);
        optimize.setText(execute_txt);
        optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.cancel();

                // The chosen action is carried to OptimizationActivity as the Intent action.
                Intent intent = new Intent(activity.activity, OptimizationActivity.class);
                intent.setAction(action);
                switch (action) {
                    case "ACTION_SCAN_TRASH":
                        // Only the trash scan checks storage permission. Without it, a permission
                        // dialog with the junk-files text is shown and no activity starts.
                        if (FileOps.hasStoragePermission(activity.activity))
                            activity.startActivity(intent);
                        else
                            AppUtils.DialogHelper.showStoragePermissionDialog(activity.activity, R.string.inf_junk_files_permissions);
                        break;
                    default:
                        activity.startActivity(intent);
                        break;
                }
            }
        });
    }
}
