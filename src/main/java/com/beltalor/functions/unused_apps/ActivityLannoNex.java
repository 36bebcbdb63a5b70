/*
 * Lists the apps that UsageStatsUtil.queryLannoNex reports for a window of 7, 30 or 90 days, with
 * label, icon and size. Choosing a radio button sets days and calls startScan. startScan checks
 * usage-stats access, then either shows an access dialog or fills appList on a background thread
 * and builds the adapter on the UI thread. A result with request code 8742 removes the first
 * listed app that is no longer installed and shows a success dialog; any other result starts a new
 * scan. The next button goes through an interstitial to the completion screen with the found
 * count.
 */
package com.beltalor.functions.unused_apps;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsLogger;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import java.io.File;
import java.util.ArrayList;

import model.UnusedAppInfo;

import app.ui.MainActivity2;

import app.unused.LannoNexAdapter;

import app.lannonex.LannoNexCallback;
import app.lannonex.LannoNexClickListener;
import app.lannonex.UsageAccessDialogRunnable;
import app.lannonex.UsageStatsUtil;

import app.ads.AppUtils;

public class ActivityLannoNex extends MainActivity2 {
    public static final int initialOption = 0;
    public LannoNexAdapter adapter;
    /**
     * The query window in days, passed to queryLannoNex and shown in the description. It starts at
     * 7 and the radio listener sets it to 7, 30 or 90.
     */
    public int days;
    public TextView descriptionView;
    /**
     * Read from the IS_FIRST_SCAN extra. When true, the start and finish analytics events are
     * logged and the next button does nothing.
     */
    public Boolean isFirstScan;

    public Dialog loadingDialog;
    public Button nextButton;
    public RadioGroup radioGroup;
    /**
     * Stores what showInterstitial returned. While it is false, a tap on next tries the
     * interstitial instead of leaving.
     */
    public Boolean interstitialShown;
    public Dialog removeDialog;
    public RecyclerView recyclerView;
    /**
     * The most recent scan thread, kept so onDestroy can interrupt it.
     */
    public Thread scanThread;
    public String tag;
    /**
     * Shared state: the scan thread appends to it and each new adapter displays it. It is cleared
     * at the start of every scan.
     */
    public ArrayList appList = new ArrayList();

    public ActivityLannoNex() {
        tag = "ActivityUnusedApp ";

        this.days = 7;
        this.interstitialShown = Boolean.FALSE;
        this.isFirstScan = Boolean.FALSE;
    }

    public final void startScan() {
        // Starts as MODE_ERRORED, so failing to resolve this app's own package counts as no
        // access.
        int granted = AppOpsManager.MODE_ERRORED;
        if (adapter != null) {
            // The old adapter is told the list is empty, so stale results vanish while the new
            // scan runs.
            this.appList.clear();
            adapter.notifyDataSetChanged();
        }

        Context context = activity;

        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // checkOpNoThrow returns the mode rather than throwing. Only MODE_ALLOWED starts a
            // scan; any other mode shows the access dialog.
            granted = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            granted = AppOpsManager.MODE_ERRORED;
        }

        if (granted == AppOpsManager.MODE_ALLOWED) {
            loadingDialog.show();
            this.scanThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Each UsageStats returned for the current days window becomes one
                        // UnusedAppInfo, in the order the query returns them.
                        for (UsageStats stats : UsageStatsUtil.queryLannoNex(activity, days)) {
                            UnusedAppInfo appInfo = new UnusedAppInfo();
                            appInfo.packageName = stats.getPackageName();
                            appInfo.lastTimeUsed = stats.getLastTimeUsed();

                            PackageManager packageManager = activity.getPackageManager();
                            File file = null;
                            try {
                                // If the package can't be resolved, file stays null and apkSize is
                                // not set here.
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, 0);
                                file = new File(applicationInfo.publicSourceDir);
                            } catch (Exception e) {}
                            if (file != null) {
                                appInfo.apkSize = file.length();
                            }

                            appInfo.appName = AppUtils.PackageHelper.getAppLabel(activity, appInfo.packageName);
                            appInfo.icon = AppUtils.PackageHelper.getAppIcon(activity, appInfo.packageName);
                            // Example: the storage stats give 0 and the APK is 25 MB, so totalSize
                            // becomes 25 MB.
                            appInfo.totalSize = AppUtils.PackageHelper.StorageStatsHelper.getTotalSize(activity, appInfo.packageName);
                            // Fall back to the APK size when no storage stats are available
                            if (appInfo.totalSize == 0) {
                                appInfo.totalSize += appInfo.apkSize;

                            }
                            appList.add(appInfo);
                        }
                        // The dialog, adapter and views may only be touched on the UI thread, so
                        // the results are posted there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                                // A fresh adapter is built on every scan around the same appList
                                // instance.
                                adapter = new LannoNexAdapter(recyclerView, appList);
                                updateDescription();
                                if (appList.isEmpty()) {
                                    nextButton.setVisibility(View.GONE);
                                } else {
                                    nextButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.toString();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                            }
                        });
                    }
                }
            });
            this.scanThread.start();
        } else {
            View grantAccessView = activity.getLayoutInflater().inflate(R.layout.layout_dialog_access_to_usage_stats, null);
            Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, grantAccessView, Boolean.FALSE);
            dialog.show();
            // The dialog's button setup runs after the inflated view is posted, with this activity
            // and the dialog passed in.
            grantAccessView.post(new UsageAccessDialogRunnable(this, grantAccessView, dialog));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnusedAppInfo removed;
        // Back from an uninstall: drop the first listed app that is no longer installed
        if (requestCode == 8742) {
            // Walks adapter.items in order. removed is reset to null at the top of each pass, so
            // it ends null when every listed app is still installed. In that case no dialog is
            // shown.
            int i = 0;
            while (true) {
                removed = null;
                if (i >= this.adapter.items.size()) {
                    break;
                }
                removed = (UnusedAppInfo) this.adapter.items.get(i);
                if (!AppUtils.PackageHelper.isInstalled(this.adapter.activity, removed.packageName)) {
                    // Only the first missing app is removed per result. For example, with items A,
                    // B and C where B is gone, index 1 is removed and the positions from 1 onward
                    // are refreshed.
                    this.adapter.items.remove(i);
                    this.adapter.notifyItemRemoved(i);
                    this.adapter.notifyItemRangeChanged(i, this.adapter.items.size());
                    break;
                } else {
                    i++;
                }
            }
            if (removed != null) {
                updateDescription();
                if (this.isFirstScan.booleanValue()) {
                    AnalyticsLogger.logEvent("EVENT_FINISHED_UNUSED_APPS");
                }
                // The message combines the app's name with its totalSize formatted as a short file
                // size, such as "12 MB".
                this.removeDialog = AppUtils.DialogHelper.showActionSuccessDialog(this.activity, String.format(this.activity.getString(R.string.unused_app_removed), new Object[]{removed.appName, Formatter.formatShortFileSize(this.activity, removed.totalSize)}), new LannoNexClickListener(this));
                return;
            }
            return;
        }
        // Any other request code reaches here and runs a new scan, which checks usage-stats access
        // again.
        startScan();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
        // The flag defaults to false when the extra is absent.
        this.isFirstScan = Boolean.valueOf(this.extras.getBoolean("IS_FIRST_SCAN", false));
        if (this.isFirstScan.booleanValue()) {
            AnalyticsLogger.logEvent("EVENT_START_UNUSED_APPS");
        }
        setContentView(R.layout.activity_unused_apps);
        setupToolbar(findViewById(R.id.toolbar));

        // The loading dialog must exist before the radio button is checked below, because
        // startScan shows it.
        loadingDialog = AppUtils.DialogHelper.createProgressDialog(activity);

        radioGroup = findViewById(R.id.radioGroup);

        recyclerView = findViewById(R.id.rv);
        descriptionView = findViewById(R.id.description);
        nextButton = findViewById(R.id.bt_NEXT);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The child index is shifted by one to pick the case. For example, the second
                // button has index 1, case 2, and sets 30 days. Any other position leaves days
                // unchanged but still rescans.
                switch (group.indexOfChild(group.findViewById(checkedId)) + 1) {
                    case 1:
                        days = 7;
                        break;
                    case 2:
                        days = 30;
                        break;
                    case 3:
                        days = 90;
                        break;
                }
                startScan();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the first tap while interstitialShown is false, the interstitial result is
                // stored and the tap ends. A later tap opens the completion screen with the found
                // count.
                if (!isFirstScan) {
                    // The completion screen's title is the number of apps found, for example "5"
                    // for five entries in appList.
                    extras.putString("toolbar_title", getString(R.string.unused_apps));
                    extras.putString("title", appList.size() + "");
                    extras.putString("subtitle", getString(R.string.found));
                    if (!interstitialShown) {
                        interstitialShown = activity.showInterstitial("EVENT_UNUSED_APPS", new LannoNexCallback(ActivityLannoNex.this));
                        return;
                    }
                    MainActivity2.launch(activity, ActivityFunctionsCompleted.class, null, extras);
                    activity.finish();
                }
            }
        });

        ((RadioButton) this.radioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The thread is interrupted only if a scan was ever started.
        if (this.scanThread != null) {
            this.scanThread.interrupt();
        }
    }

    public final void updateDescription() {
        if (appList.isEmpty()) {
            // With no apps found, the fixed empty-state text is shown. Otherwise the days value is
            // formatted into the description, for example 30.
            descriptionView.setText(R.string.unused_apps_description_donot);
        } else {
            descriptionView.setText(String.format(getString(R.string.unused_apps_description), this.days));
        }
    }

}
