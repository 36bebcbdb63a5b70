/*
 * Hosts one tool screen chosen by the launching intent's action. Three actions show a fragment,
 * while the big-files action runs a BigFilesScanner and, on its scan-finished broadcast, starts a
 * ScanRunnable on a worker thread. eventName is set per action and later handed to
 * showInterstitial from the success dialog. While backPressAllowed is false, a back press shows a
 * confirm dialog, and both ways out set appState.resultCode to -1 before leaving. onDestroy
 * interrupts the scan thread and unregisters the receiver.
 */
package com.beltalor.functions;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ads.AppUtils;
import app.ads.AppUtils.DialogHelper;
import app.ads.BigFilesScanner;
import app.media.ui.MediaCategoriesFragment;
import app.media.ui.ScanRunnable;
import notifications.NotificationsFragment;
import app.cputest.CpuStressTestFragment;
import app.ui.MainActivity2;

import com.beltalor.R;

public class ActivityFunctions extends MainActivity2 {

    public ProgressBar progressBar;

    public Bundle intentExtras;
    public String intentAction;
    public Boolean interstitialShown = false;

    public Dialog successDialog;
    public Dialog backPressDialog;

    public BigFilesScanner bigFilesScanner;
    public Thread scanThread;
    public String eventName;

    public MediaCategoriesFragment appMediaFragment;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideSystemBars(getWindow());

        // Back navigation starts out guarded; while this is false, onBackPressed shows the
        // interrupt dialog instead of leaving.
        backPressAllowed = false;

        loadAd();

        setContentView(R.layout.activity_functions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        progressBar = findViewById(R.id.progressBar);

        intentAction = getIntent().getAction();
        intentExtras = getIntent().getExtras();
        // An action matching none of the four cases shows no fragment and starts no scan, and
        // eventName stays null.
        switch (intentAction) {
            case "ACTION_CPU_STRESS_TEST":
                eventName = "EVENT_CPU_STRESS_TEST";
                showFragment(new CpuStressTestFragment(), false, null);
                break;
            case "ACTION_CLEANING_NOTIFICATIONS":
                eventName = "EVENT_NOTIFICATIONS";
                showFragment(new NotificationsFragment(), false, null);
                break;
            case "ACTION_CLEANING_APP_MEDIA":
                eventName = "EVENT_APP_MEDIA";
                // Kept in a field and given the intent extras, so the fragment receives the ACTION
                // key that FragmentFunctions puts in for the chosen app-media item.
                appMediaFragment = new MediaCategoriesFragment();
                appMediaFragment.setArguments(intentExtras);
                showFragment(appMediaFragment, false, null);
                break;
            case "ACTION_BIG_FILES":
                eventName = "EVENT_BIG_FILES";
                getSupportActionBar().setTitle(R.string.big_files);
                //noinspection ConstantConditions
                progressBar.setVisibility(View.VISIBLE);
                // The receiver is registered before start(), so a scan-finished broadcast sent
                // early is not missed.
                BigFilesScanner.registerReceiver(activity, scanFinishedReceiver);
                bigFilesScanner = new BigFilesScanner(activity);
                bigFilesScanner.start();
                break;
        }
    }

    /**
     * The success dialog's button calls showInterstitial with eventName. The Completion cancels
     * the dialog and goes back only when action is exactly "onBackPressed"; any other action,
     * including null, does nothing more.
     */
    public final void showSuccessDialog(String action, String message) {
        if (!interstitialShown) {
            // interstitialShown takes the value returned by showInterstitial. Once it is true,
            // later calls skip the dialog and only handle the action.
            successDialog = DialogHelper.showActionSuccessDialog(activity, message, v -> interstitialShown = showInterstitial(eventName, new Completion() {
                @Override
                public final void proceed() {
                    successDialog.cancel();
                    if (action != null) {
                        if (action.equals("onBackPressed")) {
                            onBackPressed();
                        }
                    }
                }
            }));
        } else {
            // Same action handling as the Completion, run at once with no dialog.
            if (action != null) {
                if (action.equals("onBackPressed")) {
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (!backPressAllowed) {
            if (backPressDialog != null) {
                backPressDialog.show();
            } else {
                // The dialog is kept in a field so later back presses reuse it. Button 0 confirms:
                // the result code becomes -1 (the value of Activity.RESULT_OK) and the activity
                // finishes; any button then cancels the dialog.
                backPressDialog = DialogHelper.showInterruptDialog(activity, (dialog, which) -> {
                    if (which == 0) {
                        appState.resultCode = -1;
                        finish();
                    }
                    backPressDialog.cancel();
                });
            }
        } else {
            appState.resultCode = -1;
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (scanThread != null) {
            scanThread.interrupt();
        }
        // The scan-finished receiver is registered only for the big-files screen.
        if (bigFilesScanner != null) {
            unregisterReceiver(scanFinishedReceiver);
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it. Each
     * scan-finished broadcast interrupts the previous ScanRunnable thread, if any, and starts a
     * fresh one on this activity; other actions are ignored.
     */
    public BroadcastReceiver scanFinishedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_BROADCAST_RECEIVER_SCAN_FINISHED":
                    if (scanThread != null) {
                        scanThread.interrupt();
                    }
                    scanThread = new Thread(new ScanRunnable(ActivityFunctions.this));
                    scanThread.start();
                    break;
            }
        }
    };
}
