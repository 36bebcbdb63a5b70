/*
 * Shows the installed apps with their storage use, sorted by date, size or name through three
 * tabs. Selecting a tab starts a background thread that gathers each package's icon, label, APK
 * file and, when usage access is granted, its storage sizes. That thread sorts the shared list and
 * hands it to a new adapter on the UI thread. updateStats then turns the summed size into the
 * count text and the storage bar. Results with code 3232 drop an uninstalled entry and adjust the
 * totals; code 894 rechecks usage access and reloads. The Next button passes the total size on to
 * the completion screen.
 */
package com.beltalor.functions.app_manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import appmanager.list.AppInfo;
import appmanager.list.AppsAdapter;
import appmanager.list.ScanToggleListener;

import com.google.android.material.tabs.TabLayout;
import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;
import com.beltalor.functions.ActivityFunctionsCompleted;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.ui.MainActivity2;
import app.ads.AppUtils;

public class ActivityAppsManager extends MainActivity2 {

    /**
     * Read in onCreate and again after returning from usage-access settings; it decides whether
     * sizes are queried and whether the permission prompt appears.
     */
    public Boolean hasUsageAccess = false;
    /**
     * When false, Next shows an interstitial before moving on; when true it moves on at once.
     */
    public Boolean openedFromFunctions = false;

    public AppsAdapter adapter;
    /**
     * Shared by the worker thread and the adapter; each load clears and refills this same list.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public TabLayout tabLayout;
    /**
     * Tab index of the current order: 0 date, 1 size, 2 name. It starts on size and is kept when a
     * tab change is refused.
     */
    public int sortTab = 1;
    /**
     * Kept so that a reload after usage access is granted uses the same order.
     */
    public String sortOrder = "SORTING_SIZE";

    public TextView appsCountText, storagePercentText;
    public ProgressBar storageProgress;
    public RecyclerView recyclerView;
    public Dialog loadingDialog;
    public Button nextButton;

    /**
     * Sum of every app's allSize in bytes; it stays 0 without usage access, which hides the size
     * in the stats and gives Next the no-permission title.
     */
    public long totalSize;
    public Dialog resultDialog;

    public Thread workerThread;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
        hasUsageAccess = AppUtils.PackageHelper.StorageStatsHelper.hasUsageAccess(activity);

        setContentView(R.layout.activity_apps_manager);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appsCountText = findViewById(R.id.tv_APPS_COUNT);
        storagePercentText = findViewById(R.id.tv_STORAGE_USED_PERCENT);
        storageProgress = findViewById(R.id.progressStorageUsed);
        // The bar's maximum is in MB, the same unit updateStats uses for the progress.
        storageProgress.setMax((int) AppUtils.MemoryStorageHelper.getTotalStorageMb());
        recyclerView = findViewById(R.id.rv);
        nextButton = findViewById(R.id.bt_NEXT);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extras.putString("toolbar_title", toolbar.getTitle() + "");
                String title = activity.getString(R.string.no_permission);
                // With no sizes loaded, totalSize is 0, so the title stays the no-permission text
                // instead of a size such as "1.2 GB".
                if (totalSize > 0) {
                    title = Formatter.formatShortFileSize(activity, totalSize);
                }
                extras.putString("title", title);
                extras.putString("subtitle", activity.getString(R.string.apps_use_storage));

                if (!openedFromFunctions) {
                    showInterstitial("EVENT_APPS_MANGER", new Completion() {
                        @Override
                        public void proceed() {
                            launch(activity, ActivityFunctionsCompleted.class, null, extras);
                            finish();
                        }
                    });
                } else {
                    launch(activity, ActivityFunctionsCompleted.class, null, extras);
                    finish();
                }
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // keep the previous tab while the list is busy
                if (adapter != null && adapter.isScrolling) {
                    // Selecting the stored tab undoes the user's switch without a reload, and
                    // sortTab keeps its old value.
                    tabLayout.getTabAt(sortTab).select();
                } else {
                    sortTab = tab.getPosition();
                    switch (sortTab) {
                        case 0:
                            loadAppsSorted("SORTING_DATE");
                            break;
                        case 1:
                            loadAppsSorted("SORTING_SIZE");
                            break;
                        case 2:
                            loadAppsSorted("SORTING_NAME");
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Moving the selection to tab 1 fires the listener and so starts the first load, sorted by
        // size.
        tabLayout.getTabAt(sortTab).select();
    }

    public final void loadAppsSorted(final String sortBy) {
        // Signals any earlier load thread before a new one replaces it.
        if (workerThread != null) workerThread.interrupt();
        sortOrder = sortBy;
        // The progress dialog is created once and reused by later loads.
        if (loadingDialog == null) {
            loadingDialog = AppUtils.DialogHelper.createProgressDialog(activity);
        }
        loadingDialog.show();
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> packages = AppUtils.PackageHelper.getInstalledPackages(activity, false);
                    // Clearing the list and the total first stops repeated loads from adding up
                    // entries or sizes.
                    apps.clear();
                    totalSize = 0;
                    for (String pkg : packages) {
                        Drawable icon = AppUtils.PackageHelper.getAppIcon(activity, pkg);
                        String label = AppUtils.PackageHelper.getAppLabel(activity, pkg);
                        PackageManager pm = activity.getPackageManager();
                        // Stays null when the package lookup fails.
                        File apkFile = null;
                        try {
                            ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                            apkFile = new File(app.publicSourceDir);
                        } catch (Exception e) {
                            // the APK file stays unknown
                        }

                        AppInfo app = new AppInfo(pkg, icon, label, apkFile);
                        // Sizes are only queried with usage access; otherwise they keep their
                        // defaults and nothing is added to totalSize.
                        app.sizesLoaded = hasUsageAccess;
                        if (app.sizesLoaded) {
                            app.cacheSize = AppUtils.PackageHelper.StorageStatsHelper.getCacheSize(activity, pkg);
                            app.appSize = AppUtils.PackageHelper.StorageStatsHelper.getAppSize(activity, pkg);
                            app.dataSize = AppUtils.PackageHelper.StorageStatsHelper.getDataSize(activity, pkg);
                            app.allSize = AppUtils.PackageHelper.StorageStatsHelper.getTotalSize(activity, pkg);
                            totalSize += app.allSize;
                        }
                        apps.add(app);
                    }
                    // Any other value leaves the apps in the order the packages were listed.
                    switch (sortBy) {
                        case "SORTING_DATE":
                            Collections.sort(apps, new DateComparator());
                            break;
                        case "SORTING_SIZE":
                            Collections.sort(apps, new SizeComparator());
                            break;
                        case "SORTING_NAME":
                            Collections.sort(apps, new NameComparator());
                            break;
                    }
                    // View changes have to run on the main thread, so the results are posted
                    // there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                            // A new adapter is built over the same list on every load.
                            adapter = new AppsAdapter(recyclerView, apps);
                            updateStats();
                            nextButton.setVisibility(View.VISIBLE);
                            // After each successful load without usage access, the user is asked
                            // for it again.
                            showUsageAccessPrompt();
                        }
                    });
                } catch (Exception e) {
                    // On any failure only the dialog is closed, and the views keep what they
                    // showed before.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                }
            }
        });
        workerThread.start();
    }

    public final void updateStats() {
        String appsSize = "";
        // For example, 1,572,864,000 bytes adds something like " (1.5 GB)" after the count; a zero
        // total adds nothing.
        if (totalSize > 0) {
            appsSize = " (" + Formatter.formatShortFileSize(activity, totalSize) + ")";
        }
        appsCountText.setText(getString(R.string.apps) + ": " + apps.size() + appsSize);
        int progress = 0;
        if (totalSize > 0)
            progress = (int) (totalSize / (1024 * 1024));

        storageProgress.setProgress(progress);
        // Percent of the bar's maximum: 16000 MB used of 64000 MB gives 25%.
        long percent = Math.round(((double) progress / (double) storageProgress.getMax()) * 100);
        storagePercentText.setText(percent + "%");
    }

    public final Boolean showUsageAccessPrompt() {
        // Returns false and shows nothing when access is already granted, and true once the prompt
        // is shown.
        if (hasUsageAccess) return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialog);
        builder.setTitle(R.string.permission_usage_stats);
        builder.setMessage(R.string.app_manager_message_permission_usage_stats);
        // Not cancelable, so back does not dismiss it; only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The settings screen is only opened on API 26 and above; on older versions only
                // the overlay is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 894);
                }
                ActivityOverlay.show(activity);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3232 follows an uninstall attempt, so the list is checked against what is still
        // installed.
        if (requestCode == 3232) {
            // drop the first listed app that is no longer installed
            AppInfo removedApp = null;
            // The loop stops at the first missing package, so each result removes at most one
            // entry.
            for (int index = 0; index < adapter.apps.size(); index++) {
                AppInfo app = adapter.apps.get(index);
                if (!AppUtils.PackageHelper.isInstalled(adapter.activity, app.packageName)) {
                    adapter.apps.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Refreshes the rows after the removed one so their positions match the list
                    // again.
                    adapter.notifyItemRangeChanged(index, adapter.apps.size());
                    removedApp = app;
                    break;
                }
            }
            // The total is only reduced when sizes were loaded. For example, 500 MB minus an app
            // of 120 MB leaves 380 MB for the stats.
            if (totalSize > 0 && removedApp != null)
                totalSize -= removedApp.allSize;
            updateStats();

            String text = "";
            if (removedApp != null) {
                // Without loaded sizes, the message leaves out the freed amount.
                if (removedApp.sizesLoaded) {
                    text = String.format(activity.getString(R.string.app_manager_removed), removedApp.label,
                            Formatter.formatShortFileSize(activity, removedApp.allSize));
                } else {
                    text = String.format(activity.getString(R.string.app_manager_removed_permission_usage_stats), removedApp.label);
                }
                // The result dialog only appears when an entry was actually removed.
                resultDialog = AppUtils.DialogHelper.showActionSuccessDialog(activity, text, new ScanToggleListener(this));
            }
        } else if (requestCode == 894) {
            // Access is re-read because the user may have granted it in settings, and the load
            // then reruns in the remembered order.
            hasUsageAccess = AppUtils.PackageHelper.StorageStatsHelper.hasUsageAccess(activity);
            if (hasUsageAccess) {
                loadAppsSorted(sortOrder);
            }
        }
    }
}
