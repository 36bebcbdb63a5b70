/*
 * Wires up the bottom sheet for one saved game. Two checkboxes toggle that game's brightness and
 * do-not-disturb options, a delete button removes the game after confirmation, a start button runs
 * the boost and launches the game, and a cancel button closes the sheet. Each handler reads and
 * writes state on the shared ActivityGameBooster, including its permission flags, its saved
 * GameConfig and its list fragment adapter, and option changes are persisted by saving the config.
 * The item and its list position are captured at construction and used by every handler.
 */
package zalmenia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltalor.R;
import com.beltalor.functions.game_booster.ActivityGameBooster;
import com.beltalor.functions.game_booster.BoosterHolderListener;
import com.beltalor.functions.game_booster.BoosterUtils;
import com.beltalor.functions.game_booster.TemperatureReceiver;
import com.safedk.android.utils.Logger;

import adapters.GameAdapter;

import app.ui.MainActivity2;

import java.util.Iterator;
import java.util.List;

import gamedata.GameConfig;
import gamedata.GameEntry;
import gamedata.GameItem;

public final class BoosterSheetSetup implements Runnable {
    public final BottomSheetDialog bottomSheet;
    public final ActivityGameBooster booster;
    public final GameItem itemHolder;
    /**
     * Index of the item in the games adapter's list, used when deleting it.
     */
    public final int position;
    public final View rootView;

    public BoosterSheetSetup(ActivityGameBooster activityGameBooster, View view, GameItem gameItem, int position, BottomSheetDialog dialog) {
        this.booster = activityGameBooster;
        this.rootView = view;
        this.itemHolder = gameItem;
        this.position = position;
        this.bottomSheet = dialog;
    }

    @Override
    public final void run() {
        // If the sheet layout lacks any of these ids, findViewById returns null and the listener
        // setup below throws NullPointerException.
        final CheckBox brightnessBox = (CheckBox) this.rootView.findViewById(R.id.cb_SCREEN_BRIGHTNESS);
        final CheckBox doNotDisturbBox = (CheckBox) this.rootView.findViewById(R.id.cb_DO_NOT_DISTURB);
        View deleteButton = this.rootView.findViewById(R.id.btDelete);
        // Saved options are shown only when the matching permission is held; otherwise the boxes
        // keep their layout default state.
        if (this.booster.canWrite) {
            brightnessBox.setChecked(this.itemHolder.entry.brightnessBoost);
        }
        if (this.booster.hasNotificationAccess) {
            doNotDisturbBox.setChecked(this.itemHolder.entry.doNotDisturb);
        }
        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // triggers neither a save nor a permission dialog.
        brightnessBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Without the write-settings permission, the toggle is undone and the permission
                // dialog is shown instead, so this listener never stores a value while the
                // permission is missing.
                if (!BoosterSheetSetup.this.booster.canWrite) {
                    brightnessBox.setChecked(false);
                    ActivityGameBooster.showWriteSettingsDialog(BoosterSheetSetup.this.booster);
                    return;
                }
                // The change goes into the shared GameEntry in memory first, and it is persisted
                // only if a GameConfig is loaded.
                BoosterSheetSetup.this.itemHolder.entry.brightnessBoost = isChecked;
                ActivityGameBooster activityGameBooster = BoosterSheetSetup.this.booster;
                GameConfig config = activityGameBooster.gameConfig;
                if (config != null) {
                    config.save(activityGameBooster.activity);
                }
            }
        });
        doNotDisturbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same guard as for brightness, but using the notification policy permission flag
                // and its dialog.
                if (!BoosterSheetSetup.this.booster.hasNotificationAccess) {
                    doNotDisturbBox.setChecked(false);
                    BoosterSheetSetup.this.booster.showNotificationPolicyDialog();
                    return;
                }
                BoosterSheetSetup.this.itemHolder.entry.doNotDisturb = isChecked;
                ActivityGameBooster activityGameBooster = BoosterSheetSetup.this.booster;
                GameConfig config = activityGameBooster.gameConfig;
                if (config != null) {
                    config.save(activityGameBooster.activity);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityGameBooster activityGameBooster = BoosterSheetSetup.this.booster;
                // Runs only after the user confirms, and cancel dismisses the dialog without
                // changing anything.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        BoosterSheetSetup boosterSheetSetup = BoosterSheetSetup.this;
                        GameAdapter gameAdapter = boosterSheetSetup.booster.listFragment.listAdapter;
                        int index = boosterSheetSetup.position;
                        // Removes the row from the adapter's own list by position, then notifies
                        // the removal and the shift of the following rows.
                        gameAdapter.items.remove(index);
                        gameAdapter.notifyItemRemoved(index);
                        gameAdapter.notifyItemRangeChanged(index, gameAdapter.items.size());
                        GameConfig config = BoosterSheetSetup.this.booster.gameConfig;
                        if (config != null) {
                            // Finds the config entry by package name rather than by position, and
                            // removes only the first match.
                            Iterator it = config.entries.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    GameEntry entry = (GameEntry) it.next();
                                    if (entry.packageName.equals(BoosterSheetSetup.this.itemHolder.entry.packageName)) {
                                        // Breaking right after the removal stops the iterator from
                                        // advancing over a modified collection, which for standard
                                        // Java collections would throw
                                        // ConcurrentModificationException.
                                        BoosterSheetSetup.this.booster.gameConfig.entries.remove(entry);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // The config is saved even when no entry matched, in which case it is
                            // rewritten unchanged.
                            ActivityGameBooster activityGameBooster = BoosterSheetSetup.this.booster;
                            activityGameBooster.gameConfig.save(activityGameBooster.activity);
                        }
                        // Called whether or not a config exists, after which the sheet is closed.
                        BoosterSheetSetup.this.booster.updateEmptyView();
                        BoosterSheetSetup.this.bottomSheet.cancel();
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(activityGameBooster.activity);
                builder.setMessage(R.string.remove_from_list_);
                builder.setPositiveButton(android.R.string.ok, onClickListener);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        });
        this.rootView.findViewById(R.id.v_START).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The sheet closes first, and the boost itself runs only in proceed, once
                // showInterstitial calls back.
                BoosterSheetSetup.this.bottomSheet.cancel();
                BoosterSheetSetup.this.booster.showInterstitial("ACTION_GAME_BOOST", new MainActivity2.Completion() {
                    @Override
                    public final void proceed() {
                        BoosterSheetSetup boosterSheetSetup = BoosterSheetSetup.this;
                        ActivityGameBooster activityGameBooster = boosterSheetSetup.booster;
                        GameEntry entry = boosterSheetSetup.itemHolder.entry;
                        Context context = activityGameBooster.activity;
                        List<String> list = activityGameBooster.installedPackages;
                        // Every installed package except this app gets a background-process kill
                        // request, and a null or empty list skips this step.
                        if (list != null && !list.isEmpty()) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                            for (String packageName : list) {
                                if (!packageName.equals(context.getPackageName())) {
                                    activityManager.killBackgroundProcesses(packageName);
                                }
                            }
                        }
                        // The current interruption filter, brightness mode and brightness are
                        // recorded on the booster before anything below changes them, so they hold
                        // the pre-boost values. A failed read leaves 0 for the filter and -1 for
                        // each brightness value.
                        int interruptionFilter = 0;
                        try {
                            interruptionFilter = ((NotificationManager) context.getSystemService("notification")).getCurrentInterruptionFilter();
                        } catch (Exception e) {
                            e.toString();
                        }
                        activityGameBooster.originalFilter = new Integer(interruptionFilter);
                        int brightnessMode = -1;
                        try {
                            brightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
                        } catch (Exception e2) {
                            e2.toString();
                        }
                        activityGameBooster.originalBrightnessMode = brightnessMode;
                        int brightness = -1;
                        try {
                            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
                        } catch (Exception e3) {
                            e3.toString();
                        }
                        activityGameBooster.originalBrightness = brightness;
                        // Brightness handling needs both the write permission and the per-game
                        // option. The receiver listens for battery-changed broadcasts and is kept
                        // on the booster's receiver field.
                        if (activityGameBooster.canWrite && entry.brightnessBoost) {
                            BoosterHolderListener listener = new BoosterHolderListener(activityGameBooster);
                            TemperatureReceiver temperatureReceiver = new TemperatureReceiver(listener);
                            context.registerReceiver(temperatureReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                            activityGameBooster.receiver = temperatureReceiver;
                        }
                        // Besides the cached flag, access is checked again at this moment, and the
                        // interruption filter is set only if both checks pass; failures are
                        // ignored.
                        if (activityGameBooster.hasNotificationAccess && entry.doNotDisturb) {
                            Activity activity = activityGameBooster.activity;
                            if (BoosterUtils.NotificationUtils.isNotificationAccessGranted(activity)) {
                                try {
                                    ((NotificationManager) activity.getSystemService("notification")).setInterruptionFilter(3);
                                } catch (Exception e4) {
                                    e4.toString();
                                }
                            }
                        }
                        Activity activity = activityGameBooster.activity;
                        String packageName = entry.packageName;
                        try {
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher entry, and then nothing starts. Any exception is also
                            // ignored, so a failed launch gives the user no feedback.
                            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivitySafely(activity, launchIntent);
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        });
        this.rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes the sheet without saving or launching anything, since option changes were
                // already saved when they were toggled.
                BoosterSheetSetup.this.bottomSheet.cancel();
            }
        });
    }

    // Logs the call and starts the activity only when an intent is present.
    static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
