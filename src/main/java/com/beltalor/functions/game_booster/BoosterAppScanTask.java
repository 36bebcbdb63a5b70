/*
 * Rebuilds the booster's gameItems list from the installed user apps, then shows it in a new
 * GameAdapter. The package name list is loaded once and reused on later runs. Each package other
 * than this app becomes an unselected GameItem with its icon, label and APK file. Apps already
 * saved in gameConfig are then removed, and prepareGameItems runs. After that, the loading dialog
 * is closed and the adapter attached on the UI thread. Any exception thrown during the run ends it
 * silently.
 */
package com.beltalor.functions.game_booster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Iterator;

import adapters.GameAdapter;
import gamedata.GameConfig;
import gamedata.GameEntry;
import gamedata.GameItem;

public final class BoosterAppScanTask implements
        Runnable {
    public final ActivityGameBooster booster;

    public BoosterAppScanTask(ActivityGameBooster booster) {
        this.booster = booster;
    }

    @Override
    public final void run() {
        try {
            this.booster.gameItems.clear();
            // The package list is fetched only while it is empty, so a later run reuses the names
            // cached on the booster.
            if (this.booster.installedPackages.isEmpty()) {
                this.booster.installedPackages = BoosterUtils.PackageUtils.getUserAppPackageNames(this.booster.activity);
            }
            this.booster.installedPackages.size();
            for (String packageName : this.booster.installedPackages) {
                // This app's own package is never offered as a game.
                if (packageName.equals(this.booster.activity.getPackageName())) {
                    continue;
                }
                PackageManager packageManager = this.booster.activity.getPackageManager();
                File apkFile = null;
                Drawable icon = null;
                try {
                    // If the icon lookup fails, icon stays null and the item is still added.
                    icon = packageManager.getApplicationIcon(packageName);
                } catch (Exception e) {}
                String label = BoosterUtils.PackageUtils.getAppLabel(this.booster.activity, packageName);
                GameEntry entry = new GameEntry(packageName);
                GameItem item = new GameItem(entry, icon, label);
                PackageManager sourcePackageManager = this.booster.activity.getPackageManager();
                try {
                    // When the package can't be resolved, apkFile stays null and item.file is
                    // null.
                    ApplicationInfo applicationInfo = sourcePackageManager.getApplicationInfo(packageName, 0);
                    apkFile = new File(applicationInfo.publicSourceDir);
                } catch (Exception e) {}
                item.file = apkFile;
                item.selected = Boolean.FALSE;
                this.booster.gameItems.add(item);
            }
            // Leave out the apps that are already in the saved game list
            GameConfig config = this.booster.gameConfig;
            if (config != null) {
                // Each saved entry is checked against every remaining item, so duplicates of a
                // saved package are all removed, not just the first.
                for (GameEntry game : config.entries) {
                    Iterator iterator = this.booster.gameItems.iterator();
                    while (iterator.hasNext()) {
                        if (((GameItem) iterator.next()).entry.packageName.equals(game.packageName)) {
                            iterator.remove();
                        }
                    }
                }
            }
            this.booster.prepareGameItems();
            // Cancelling the dialog and attaching the adapter touch views, so they are posted to
            // the UI thread.
            this.booster.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BoosterAppScanTask.this.booster.loadingDialog.cancel();
                    BoosterAppScanTask.this.booster.gameAdapter = new GameAdapter();
                    ActivityGameBooster booster = BoosterAppScanTask.this.booster;
                    GameAdapter adapter = booster.gameAdapter;
                    booster.attachAdapter(adapter, Boolean.TRUE, Boolean.TRUE);
                }
            });
        } catch (Exception e) {}
    }
}
