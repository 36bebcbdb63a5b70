/*
 * Runs one long device task on a background thread and streams its results as ShelfItem rows to a
 * ScanListener on the UI thread. A constructor stores the activity, the time budget and the
 * listener, then starts a thread around this object, and run picks a routine from the action
 * string. The routines cover trash, boost and CPU scans, clearing stored trash entries, killing
 * background apps, checking packages against a store page, and plain item loading. Each routine
 * gathers or filters package names, builds rows, spreads timeBudget across them as per-row sleeps,
 * posts each row with onItem, and ends with onItem(null) as the finish marker. The trash and CPU
 * scans read and update state in activity.appState, so later runs reuse stored packages and sizes.
 * cancel sets a flag and interrupts the worker: checkThreats polls the flag, and the other
 * routines stop when a sleep is interrupted.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import app.data.FolderEntry;
import app.data.ShelfItem;
import app.ui.AppState;
import app.ui.MainActivity2;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance runs one routine on its own thread. The list fields are public, so a caller can
 * supply packages, groups or targetCount for the routine to read.
 */
public final class ScanTask implements Runnable
{
    /**
     * Routine selector read by run. A null or unrecognised value falls through to
     * loadPackageItems.
     */
    public String action;
    public MainActivity2 activity;
    /**
     * Total milliseconds a routine aims to spend. It is divided by the row count to get the
     * per-row sleep, and the scan routines first subtract the time already spent gathering.
     */
    public long timeBudget;
    public ScanListener listener;
    /**
     * Candidate package names. Routines fill the list when it is empty and prune it in place, and
     * pickRandomItems removes every name it draws.
     */
    public ArrayList<String> packages = new ArrayList<>();
    /**
     * Rows of the current run, in the order they are posted to the listener.
     */
    public ArrayList<ShelfItem> items = new ArrayList<>();
    /**
     * Input to cleanTrash. Each group's order picks the stored list: 0 cache, 1 log, 2 temp, 3
     * residual.
     */
    public ArrayList<FolderEntry> groups = new ArrayList<>();
    /**
     * Stays -1 unless the scan-type constructor sets it. It picks the size range in createItem and
     * the stored list in scanTrash.
     */
    public int scanType = -1;
    /**
     * Store page prefix checkThreats asks for each package (a 404 marks a threat); tests point it
     * at a local server.
     */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Draws distinct packages at random until targetCount rows exist or the list runs out. For
     * example, targetCount 4 over 10 names gives 4 visible rows and leaves 6 names. A zero
     * targetCount is replaced by defaultCount for good, so later calls keep that value. The
     * routines here always pass this.packages, which is also the list the name lookup reads.
     */
    public ArrayList<ShelfItem> pickRandomItems(MainActivity2 activity, ArrayList<String> packages, int defaultCount)
    {
        if (targetCount == 0) targetCount = defaultCount;
        ArrayList<ShelfItem> items = new ArrayList<>();
        while (items.size() < targetCount)
        {
            int index = packages.size()-1;
            if (packages.isEmpty()) break;
            // With one name left the index stays 0. Otherwise the bounds 0 and size-1 go to
            // AppUtils.randomInt.
            if (index > 0) index = AppUtils.randomInt(0,packages.size()-1);
            else index = 0;
            var item = createItem(activity,this.packages.get(index),scanType);
            item.visible = true;
            packages.remove(index);
            items.add(item);
        }
        return items;
    }

    /**
     * Every callback in this class is posted through runOnUiThread. onItem(null) marks the end of
     * a routine, whether it finished normally or failed. Only checkThreats sends onCount, with the
     * package total, before any row.
     */
    public interface ScanListener
    {
        void onItem(ShelfItem item);
        void onCount(Object count);
    }

    /**
     * Zero means no count was chosen yet. The scan routines then set a random count, and
     * pickRandomItems falls back to its defaultCount.
     */
    public int targetCount;
    /**
     * Running total of the memoryBytes handed out by createItem's default branch. Once it reaches
     * 70% of available memory, later rows get the small range. Only scanBoost resets it.
     */
    public long scannedBytes;
    public Thread thread;
    /**
     * Set by cancel. checkThreats polls it between steps, and run reads it to skip the final
     * onItem(null).
     */
    public Boolean cancelled = false;

    /**
     * Builds a row with the app label and a null icon. Types 0 to 3 set junkBytes: type 0 sets
     * zero, and the others divide an AppUtils.randomInt draw over the shown bounds by 10. For
     * example, a type 1 draw of 6_000_000 gives 600_000. Any other type fills memoryBytes instead.
     */
    public ShelfItem createItem(MainActivity2 activity, String packageName, int type)
    {
        String label = AppUtils.PackageHelper.getAppLabel(activity,packageName);
        var item = new ShelfItem(packageName,null,label);
        switch (type)
        {
            case 0 ->  item.junkBytes = 0;
            case 1 -> item.junkBytes = AppUtils.randomInt(5_120_000, 8_192_000) / 10;
            case 3 -> item.junkBytes = AppUtils.randomInt(20_480_000, 40_960_000) / 10;
            case 2 -> item.junkBytes = AppUtils.randomInt(204_800, 409_600) / 10;
            default ->
            {
                // The threshold is available memory less 30%: with 2_000_000_000 bytes available
                // it is 1_400_000_000. Below it a row gets 5_120_000 to 10_240_000 bytes, and
                // after that 51_200 to 102_400, so totals level off near the threshold.
                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mem);
                double totalMemory = mem.availMem;
                long threshold = (long) (totalMemory - (30 * totalMemory / 100.0));
                if (scannedBytes < threshold)
                {
                    item.memoryBytes = AppUtils.randomInt(51_200_000, 102_400_000) / 10;
                }
                else
                {
                    item.memoryBytes = AppUtils.randomInt(512_000, 1_024_000) / 10;
                }
                // The total grows on every call, including calls that only rebuild stored rows.
                // The order of calls therefore decides which rows get the large range.
                scannedBytes = scannedBytes + item.memoryBytes;
            }
        }
        return item;
    }

    /**
     * Starts the worker thread here, so the object is already in use by that thread when the
     * constructor returns. scanType keeps its default of -1.
     */
    public ScanTask(@NonNull MainActivity2 activity, String action, long timeBudget, ScanListener listener)
    {
        this.action = action;
        this.activity = activity;
        this.listener = listener;
        this.timeBudget = timeBudget;
        thread = new Thread(new TaskWrapper(this,0));
        thread.start();
    }

    /**
     * Fixes the action to the trash scan, so run dispatches to scanTrash, where the given scanType
     * picks the stored list and the size range.
     */
    public ScanTask(@NonNull MainActivity2 activity, int scanType, long timeBudget, ScanListener listener)
    {
        this.scanType = scanType;
        this.action = "ACTION_SCAN_TRASH";
        this.activity = activity;
        this.timeBudget = timeBudget;
        this.listener = listener;
        thread = new Thread(new TaskWrapper(this,1));
        thread.start();
    }


    /**
     * Marks each installed package whose store page answers 404 by setting selected on its row. It
     * fills packages itself when the list is empty and sends onCount with the total. It then walks
     * the names in order, skipping this app's own package.
     */
    public void checkThreats() throws Exception
    {
        if (packages == null || packages.isEmpty())
        packages = AppUtils.PackageHelper.getInstalledPackages(activity,false);
        if (cancelled) return;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onCount(packages.size());
            }
        });
        // Per-package pause is the budget divided by the count, with a floor of 50 ms. For
        // example, 10_000 ms over 40 packages gives 250, and over 400 packages gives 25, which is
        // raised to 50. An empty list throws ArithmeticException here and keeps 500, but then the
        // loop never runs.
        long deltaMillis = 500;
        try
        {
            deltaMillis = this.timeBudget / (long) packages.size();
            if (deltaMillis < 50) deltaMillis = 50;
        }
        catch (Exception ignored){ }
        for (int packIdx = 0; packIdx < packages.size(); packIdx++)
        {
            if (cancelled) return;
            String packageName = packages.get(packIdx);
            if (!packageName.equals(activity.getPackageName()))
            {
                var icon = AppUtils.PackageHelper.getAppIcon(activity,packageName);
                var label = AppUtils.PackageHelper.getAppLabel(activity,packageName);
                var item = new ShelfItem(packageName,icon,label);

                // The sleep comes before the request, so the pause applies even to packages whose
                // lookup fails.
                Thread.sleep(deltaMillis);

                String urlString = storeUrl + item.packageName;
                // exists starts true, so connection errors and timeouts leave a package unmarked.
                // Only an explicit 404 marks it.
                boolean exists = true;
                HttpURLConnection connection = null;
                try
                {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Only the wait for a response is bounded here, at 10 seconds.
                    connection.setReadTimeout(10000);
                    connection.connect();
                    exists = connection.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND;
                }
                catch (Exception e)
                {
                    e.toString();
                }
                finally
                {
                    // Disconnect runs on every path, so each package's connection is released
                    // before the next request.
                    if (connection != null) connection.disconnect();
                }

                // Checked after the network call so that a cancel during a slow request still
                // stops the row from being posted.
                if (cancelled) return;

                // A 404 makes exists false, so selected is true. A 200, any other code, or a
                // failure leaves selected false.
                item.selected = !exists;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null) listener.onItem(item);
                    }
                });
            }

        }
        // A cancelled run posts no onItem(null), so the listener gets no end marker for it.
        if (cancelled) return;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }

    /**
     * Fallback routine for any unrecognised action. It posts one memory-type row per name in
     * packages, with no filtering. It never fills packages itself, so an empty list gives only the
     * end marker.
     */
    public void loadPackageItems() throws Exception
    {
        long delta = 500;
        try
        {
            // Unlike the other routines, this pause has no 50 ms floor: 10_000 ms over 400 names
            // gives 25 ms. Division by zero on an empty list is caught and keeps 500.
            delta = timeBudget / (long) packages.size();
        }
        catch (Exception e){ }
        for (var packageIndex = 0; packageIndex < packages.size(); packageIndex++)
        {
            String packageName = packages.get(packageIndex);
            // Type -1 goes to createItem's memory branch, so each call adds to scannedBytes.
            var item = createItem(activity,packageName,-1);
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(item);
                }
            });
            // Posting before the sleep makes the first row appear at once.
            Thread.sleep(delta);
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }


    /**
     * Keeps launchable installed apps that request the boot-completed permission, with an extra
     * ads check for scanType 2. It builds this run's rows from the stored entries for the scan
     * type and, when due, adds fresh random picks. Every row is written back into the stored list
     * and saved.
     */
    public void scanTrash() throws Exception
    {
        // Start time. The time spent gathering is later subtracted from timeBudget, so a slow
        // filter leaves less time for posting rows.
        long tick = System.currentTimeMillis();
        if (packages == null || packages.isEmpty())
        {
            // scanType picks the argument. Types 0 and 3, and any other value, pass null.
            if (scanType == 1) packages = AppUtils.PackageHelper.getInstalledPackages(activity,true);
            else if (scanType == 2) packages = AppUtils.PackageHelper.getInstalledPackages(activity,false);
            else packages = AppUtils.PackageHelper.getInstalledPackages(activity,null);
        }

        // Removing through the iterator prunes packages in place, so the names left over are the
        // pool pickRandomItems draws from.
        Iterator<String> it = packages.iterator();
        while (it.hasNext())
        {
            String packageName = it.next();
            if (packageName.equals(activity.getPackageName()))
            {
                it.remove();
            }
            else
            {
                if (!AppUtils.PackageHelper.hasLauncherActivity(activity,packageName)) it.remove();
                else
                {
                    List<String> perms = AppUtils.PackageHelper.getRequestedPermissions(activity,packageName);
                    Boolean hasBoot = perms.contains("android.permission.RECEIVE_BOOT_COMPLETED");
                    if (!hasBoot) it.remove();
                    else
                    {
                        // For scanType 2 a package stays only if it requests the advertising-ID
                        // permission or declares the ads application-ID meta-data. A null metaData
                        // throws inside the try and counts as no ads.
                        if (scanType == 2)
                        {
                            Boolean hasAds = false;
                            PackageManager packageManager = activity.getPackageManager();
                            try
                            {
                                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                                hasAds = appInfo.metaData.get("com.google.android.gms.ads.APPLICATION_ID") != null;
                            }
                            catch (Exception ignored) {}
                            Boolean hasAdsPermission = perms.contains("com.google.android.gms.permission.AD_ID");
                            // This removal does not skip the cache lookup below. The iterator is
                            // not touched again for this name, so it is never removed twice.
                            if (!hasAdsPermission && !hasAds) it.remove();
                        }
                        File externalCacheDir = null;
                        try
                        {
                            // If createPackageContext fails, for example because the package was
                            // removed after listing, externalCacheDir stays null.
                            Context context = activity.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                            externalCacheDir = context.getExternalCacheDir();
                        }
                        catch (Exception e1) { e1.toString(); }
                        String.valueOf(externalCacheDir);
                        if (externalCacheDir != null)
                        {
                            File[] allFiles = externalCacheDir.listFiles();
                        }
                    }
                }
            }
        }
        // Draws a target of 3 to 6 unless one was set beforehand. pickRandomItems falls back to
        // its default of 6 only if targetCount is still zero.
        if (targetCount == 0) targetCount = AppUtils.randomInt(3,6);
        // Picks are drawn on every run, even when the 15-minute rule below throws them away.
        var selectedItems = pickRandomItems(activity,packages,6);
        // Stored entries are reused; new random picks are merged in at most every 15 minutes.
        switch (scanType)
        {
            case 0 -> {
                // Non-null stored entries replace items entirely. Each entry is rebuilt through
                // createItem and then gets its stored size, so repeat scans show the same sizes.
                if (activity.appState.trashStamps.cacheEntries() != null)
                {
                    this.items.clear();
                    for (AppState.ScanEntry entry : activity.appState.trashStamps.cacheEntries())
                    {
                        var item = createItem(activity,entry.packageName, scanType);
                        item.junkBytes = entry.size;
                        this.items.add(item);
                    }
                }
                // Without stamps, fresh picks are never merged, and the rows come only from stored
                // entries.
                if (activity.appState.trashStamps.hasStamps())
                {
                    // A stamp set 10 minutes ago gives 600_000, which is not above 900_000, so the
                    // picks are dropped. A stamp set 16 minutes ago gives 960_000, and the picks
                    // are merged.
                    long delta = System.currentTimeMillis() - activity.appState.trashStamps.cacheStamp;
                    Boolean hasDelta = delta > 900000;
                    if (hasDelta)
                    {
                        // The stamp is updated before merging, so the next merge waits a full
                        // interval from now.
                        activity.appState.trashStamps.cacheStamp = System.currentTimeMillis();
                        // Picks whose package is already among the stored rows are removed first,
                        // so the merge adds only new packages.
                        Iterator<ShelfItem> sIt = selectedItems.iterator();
                        while (sIt.hasNext())
                        {
                            var sItem = sIt.next();
                            for (var tItem : this.items)
                            {
                                if (sItem.packageName.equals(tItem.packageName)) sIt.remove();
                            }
                        }
                        this.items.addAll(selectedItems);
                    }
                }
            }
            // Cases 1 to 3 repeat case 0, each with its own stored list and stamp, so the
            // 15-minute intervals run separately per type. A scanType outside 0 to 3 matches no
            // case and leaves items as it was.
            case 1 -> {
                if (activity.appState.trashStamps.logEntries() != null)
                {
                    this.items.clear();
                    for (AppState.ScanEntry entry : activity.appState.trashStamps.logEntries())
                    {
                        var item = createItem(activity,entry.packageName, scanType);
                        item.junkBytes = entry.size;
                        this.items.add(item);
                    }
                }
                if (activity.appState.trashStamps.hasStamps())
                {
                    long delta = System.currentTimeMillis() - activity.appState.trashStamps.logStamp;
                    Boolean hasDelta = delta > 900000;
                    if (hasDelta)
                    {
                        activity.appState.trashStamps.logStamp = System.currentTimeMillis();
                        Iterator<ShelfItem> sIt = selectedItems.iterator();
                        while (sIt.hasNext())
                        {
                            var sItem = sIt.next();
                            for (var tItem : this.items)
                            {
                                if (sItem.packageName.equals(tItem.packageName)) sIt.remove();
                            }
                        }
                        this.items.addAll(selectedItems);
                    }
                }
            }
            case 2 -> {
                if (activity.appState.trashStamps.tempEntries() != null)
                {
                    this.items.clear();
                    for (AppState.ScanEntry entry : activity.appState.trashStamps.tempEntries())
                    {
                        var item = createItem(activity,entry.packageName, scanType);
                        item.junkBytes = entry.size;
                        this.items.add(item);
                    }
                }
                if (activity.appState.trashStamps.hasStamps())
                {
                    long delta = System.currentTimeMillis() - activity.appState.trashStamps.tempStamp;
                    Boolean hasDelta = delta > 900000;
                    if (hasDelta)
                    {
                        activity.appState.trashStamps.tempStamp = System.currentTimeMillis();
                        Iterator<ShelfItem> sIt = selectedItems.iterator();
                        while (sIt.hasNext())
                        {
                            var sItem = sIt.next();
                            for (var tItem : this.items)
                            {
                                if (sItem.packageName.equals(tItem.packageName)) sIt.remove();
                            }
                        }
                        this.items.addAll(selectedItems);
                    }
                }
            }
            case 3 -> {
                if (activity.appState.trashStamps.residualEntries() != null)
                {
                    this.items.clear();
                    for (AppState.ScanEntry entry : activity.appState.trashStamps.residualEntries())
                    {
                        var item = createItem(activity,entry.packageName, scanType);
                        item.junkBytes = entry.size;
                        this.items.add(item);
                    }
                }
                if (activity.appState.trashStamps.hasStamps())
                {
                    long delta = System.currentTimeMillis() - activity.appState.trashStamps.residualStamp;
                    Boolean hasDelta = delta > 900000;
                    if (hasDelta)
                    {
                        activity.appState.trashStamps.residualStamp = System.currentTimeMillis();
                        Iterator<ShelfItem> sIt = selectedItems.iterator();
                        while (sIt.hasNext())
                        {
                            var sItem = sIt.next();
                            for (var tItem : this.items)
                            {
                                if (sItem.packageName.equals(tItem.packageName)) sIt.remove();
                            }
                        }
                        this.items.addAll(selectedItems);
                    }
                }
            }
        }
        items.size();
        long tock = System.currentTimeMillis() - tick;
        long delta = 500;
        try
        {
            // timeBudget itself shrinks by the gathering time before the split, with a floor of 50
            // ms. For example, a budget of 8_000 with 2_000 spent over 4 rows gives 1_500 ms each.
            // Empty items throws, the exception is caught, and the loop does not run.
            delta = (this.timeBudget -= tock)  / (long) items.size();
            if (delta < 50) delta = 50;
        }
        catch (Exception ignored) {}
        // Each row is added to its type's stored list with its current junkBytes unless that
        // package is already there. Sizes are therefore stored once and reused by later scans.
        for (var item : items)
        {
            Thread.sleep(delta);
            Boolean canAdd = true;
            if (scanType == 0)
            {
                for (var cItem : activity.appState.trashStamps.cacheEntries())
                {
                    if (item.packageName.equals(cItem.packageName)) {canAdd = false; break;}
                }
                if (canAdd)
                {
                    activity.appState.trashStamps.cacheEntries().add(new AppState.ScanEntry(item.packageName, 0, item.junkBytes));
                }
            }
            else if (scanType == 1)
            {
                for (var cItem : activity.appState.trashStamps.logEntries())
                {
                    if (item.packageName.equals(cItem.packageName)) {canAdd = false; break;}
                }
                if (canAdd)
                {
                    activity.appState.trashStamps.logEntries().add(new AppState.ScanEntry(item.packageName, 0, item.junkBytes));
                }
            }
            else if (scanType == 2)
            {
                for (var cItem : activity.appState.trashStamps.tempEntries())
                {
                    if (item.packageName.equals(cItem.packageName)) {canAdd = false; break;}
                }
                if (canAdd)
                {
                    activity.appState.trashStamps.tempEntries().add(new AppState.ScanEntry(item.packageName, 0, item.junkBytes));
                }
            }
            else if (scanType == 3)
            {
                for (var cItem : activity.appState.trashStamps.residualEntries())
                {
                    if (item.packageName.equals(cItem.packageName)) {canAdd = false; break;}
                }
                if (canAdd)
                {
                    activity.appState.trashStamps.residualEntries().add(new AppState.ScanEntry(item.packageName, 0, item.junkBytes));
                }
            }
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(item);
                }
            });
        }
        // A single save after all rows. A run interrupted mid-loop leaves its in-memory additions
        // unsaved.
        activity.appState.trashStamps.save();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }

    /**
     * For every visible row in groups, removes the matching stored entry from the list that the
     * group's order names, posting each row as it goes. An empty or null groups posts only the end
     * marker.
     */
    public void cleanTrash() throws Exception
    {
        if (groups == null || groups.isEmpty())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(null);
                }
            });
        }
        else
        {
            // This local count hides the field. Only visible rows are counted, matching the rows
            // the loop below acts on.
            long targetCount = 0;
            for (var group : groups)
            {
                for (var item : group.items)
                {
                    if (item.visible) targetCount = targetCount + 1;
                }

            }
            long cleanDelta = 500;
            try
            {
                // For example, 6_000 ms over 12 visible rows gives 500 ms. With zero visible rows
                // the division throws and is caught, and the loop does nothing.
                cleanDelta = timeBudget / (long) targetCount;
                if (cleanDelta < 50) cleanDelta = 50;
            }
            catch (Exception ignored) {}

            for (var group : groups)
            {
                for (var item : group.items)
                {
                    if (!item.visible) continue;
                    Iterator<AppState.ScanEntry> it = null;
                    // An order outside 0 to 3 leaves it null. The row is still posted, but no
                    // stored entry is removed.
                    switch (group.order)
                    {
                        case 0 ->
                        {
                            it = activity.appState.trashStamps.cacheEntries().iterator();
                        }
                        case 1 ->
                        {
                            it = activity.appState.trashStamps.logEntries().iterator();
                        }
                        case 2 ->
                        {
                            it = activity.appState.trashStamps.tempEntries().iterator();
                        }
                        case 3 ->
                        {
                            it = activity.appState.trashStamps.residualEntries().iterator();
                        }
                    }
                    if (it != null)
                    {
                        while (it.hasNext())
                        {
                            AppState.ScanEntry entry = it.next();
                            // Only the first entry with this package is removed, and break ends
                            // the search.
                            if (entry.packageName.equals(item.packageName))
                            {
                                it.remove();
                                break;
                            }
                        }
                    }

                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (listener != null) listener.onItem(item);
                        }
                    });
                    Thread.sleep(cleanDelta);
                }
            }
            // Saved once after all removals, so an interrupted clean keeps its removals only in
            // memory.
            activity.appState.trashStamps.save();
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(null);
                }
            });
        }
    }

    /**
     * Lists every launchable installed package except this app and gives each one an equal
     * memoryBytes share of the active-memory reading.
     */
    public void scanBoost() throws Exception
    {
        // Reset so createItem's threshold check starts fresh. The random values it assigns are
        // overwritten below but still count toward the total.
        scannedBytes = 0;
        long tick = System.currentTimeMillis();
        if (packages == null || packages.isEmpty())
        {
            packages = AppUtils.PackageHelper.getInstalledPackages(activity,null);
        }

        Iterator<String> it = packages.iterator();
        while (it.hasNext())
        {
            String packageName = it.next();
            if (packageName.equals(activity.getPackageName()))
            {
                it.remove();
            }
            else
            {
                if (!AppUtils.PackageHelper.hasLauncherActivity(activity,packageName)) it.remove();
            }
        }
        // Integer division: 3_000_000_000 over 60 packages gives 50_000_000 each. An empty list
        // throws ArithmeticException, which is not caught here, so run catches it and posts the
        // end marker.
        long avgMemory = AppUtils.MemoryStorageHelper.getActiveMemory() / packages.size();
        items.clear();
        for (String packageName : packages)
        {
            var item = createItem(activity,packageName,-1);
            item.memoryBytes = avgMemory;
            item.visible = true;
            items.add(item);
        }
        items.size();
        long tock = System.currentTimeMillis() - tick;
        long delta = 500;
        try
        {
            delta = (this.timeBudget -= tock)  / (long) items.size();
            if (delta < 50) delta = 50;
        }
        catch (Exception ignored) {}
        for (var item : items)
        {
            Thread.sleep(delta);
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(item);
                }
            });
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }

    /**
     * Keeps launchable apps that both handle the messaging-event service intent and request
     * boot-completed. It then shows the stored CPU packages plus fresh random picks, added at most
     * once per interval.
     */
    public void scanCpu() throws Exception
    {
        long tick = System.currentTimeMillis();
        if (packages == null || packages.isEmpty())
        {
            packages = AppUtils.PackageHelper.getInstalledPackages(activity,null);
        }

        Iterator<String> it = packages.iterator();
        while (it.hasNext())
        {
            String packageName = it.next();
            if (packageName.equals(activity.getPackageName()))
            {
                it.remove();
            }
            else
            {
                PackageManager packageManager = activity.getPackageManager();
                // An intent limited to one package resolves only services that package declares
                // for this action.
                Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
                intent.setPackage(packageName);

                Boolean hasPushService = true;
                try
                {
                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
                    if (services == null || services.isEmpty()) hasPushService = false;
                }
                catch (Exception ignored) {hasPushService = false;}

                // Each failed check removes the name and then continues, so the iterator removes
                // each name at most once.
                if (!hasPushService) { it.remove(); continue;}

                var perms = AppUtils.PackageHelper.getRequestedPermissions(activity,packageName);
                Boolean hasBoot = perms.contains("android.permission.RECEIVE_BOOT_COMPLETED");
                if (!hasBoot) { it.remove(); continue;}

                if (!AppUtils.PackageHelper.hasLauncherActivity(activity,packageName)) it.remove();
            }
        }

        // Draws a target of 4 to 8 when none was set.
        if (targetCount == 0) targetCount = AppUtils.randomInt(4, 8);

        // Stored packages replace items. Their sizes come fresh from createItem's memory branch
        // each time, and scannedBytes is not reset here, so their totals carry into the picks
        // below.
        if (activity.appState.cpuState.getCachedPackages() != null)
        {
            items.clear();
            for (var item : activity.appState.cpuState.getCachedPackages())
            {
                var obj = createItem(activity,item,-1);
                items.add(obj);
            }
        }

        // pickRandomItems builds rows with scanType, which stays -1 on this path, so the picks
        // also get memory sizes.
        var selectedItems = pickRandomItems(activity,packages,8);
        // New random picks are merged in at most every 15 minutes.
        if ((System.currentTimeMillis() - activity.appState.cpuState.lastScanTime) > 900000)
        {
            activity.appState.cpuState.lastScanTime = System.currentTimeMillis();
            Iterator<ShelfItem> sIt = selectedItems.iterator();
            while (sIt.hasNext())
            {
                var sItem = sIt.next();
                for (var tItem : items)
                {
                    if (sItem.packageName.equals(tItem.packageName)) sIt.remove();
                }
            }
            items.addAll(selectedItems);
        }

        long tock = System.currentTimeMillis() - tick;
        long delta = 500;
        try
        {
            delta = (this.timeBudget -= tock)  / (long) items.size();
            if (delta < 50) delta = 50;
        }
        catch (Exception ignored) {}
        for (var item : items)
        {
            Thread.sleep(delta);
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(item);
                }
            });
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }



    /**
     * Kills each name in packages exactly as given, with no filtering or random choice, and posts
     * a row with icon and label after each kill. An empty or null list posts only the end marker.
     */
    public void killBackgroundApps() throws Exception
    {
        if (packages != null && !packages.isEmpty())
        {
            long delta = 500;
            try
            {
                delta = this.timeBudget / (long)packages.size();
                if (delta < 50) delta = 50;
            }
            catch (Exception ignored) {}
            for (var packageName : packages)
            {
                AppUtils.killBackgroundApp(activity,packageName);
                var icon = AppUtils.PackageHelper.getAppIcon(activity,packageName);
                var label = AppUtils.PackageHelper.getAppLabel(activity,packageName);
                var item = new ShelfItem(packageName,icon,label);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null) listener.onItem(item);
                    }
                });
                Thread.sleep(delta);
            }
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(null);
                }
            });
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(null);
                }
            });
        }
    }

    /**
     * Expects the caller to fill packages. A null list throws, and run posts the end marker. It
     * keeps launchable apps that request boot-completed, picks 9 to 18 of them, and kills each one
     * after its pause.
     */
    public void killBackground() throws Exception
    {
        long tick = System.currentTimeMillis();
        var it = packages.iterator();
        while (it.hasNext())
        {
            String pkgName = it.next();
            if (pkgName.equals(activity.getPackageName()))
            {
                it.remove();
            }
            else
            {
                Boolean hasActivity = AppUtils.PackageHelper.hasLauncherActivity(activity,pkgName);
                var permissions = AppUtils.PackageHelper.getRequestedPermissions(activity,pkgName);
                Boolean hasReceiver = permissions.contains("android.permission.RECEIVE_BOOT_COMPLETED");
                if (!hasActivity || !hasReceiver) it.remove();
            }
        }
        if (targetCount == 0) targetCount = AppUtils.randomInt(9, 18);
        // items is replaced with the new list rather than cleared.
        items = pickRandomItems(activity,packages,18);
        long tock = System.currentTimeMillis() - tick;
        long delta = 500;
        try
        {
            delta = (this.timeBudget -= tock)  / (long) items.size();
            if (delta < 50) delta = 50;
        }
        catch (Exception ignored) {}
        for (var item : items)
        {
            // The sleep comes before the kill, so each pause delays the action as well as the row.
            Thread.sleep(delta);
            AppUtils.killBackgroundApp(activity,item.packageName);
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null) listener.onItem(item);
                }
            });
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onItem(null);
            }
        });
    }

    /**
     * Interrupting wakes a pending Thread.sleep with InterruptedException, which run catches.
     * Because cancelled is already true by then, no end marker is posted.
     */
    public void cancel()
    {
        cancelled = true;
        thread.interrupt();
    }

    @Override
    public void run()
    {
        // A null action becomes empty, which matches no case and runs loadPackageItems.
        if (this.action == null) this.action = "";
        try
        {
            switch (this.action)
            {
                case "ACTION_KILL_BACKGROUND" -> { killBackground(); }
                case "ACTION_SCAN_BOOST" -> { scanBoost(); }
                case "ACTION_SCAN_TRASH" -> { scanTrash(); }
                case "ACTION_APPS_CLEAR_TRASH" -> { cleanTrash(); }
                case "ACTION_SCAN_CPU" -> { scanCpu(); }
                case "ACTION_APPS_KILL_BACKGROUND__OPTIMIZE_CPU_BATTERY" -> { killBackgroundApps(); }
                case "ACTION_THREAT" -> { checkThreats(); }
                default -> { loadPackageItems(); }
            }
        }
        catch (Exception ex)
        {
            ex.toString();
            // Any failure ends the routine, including an interrupted sleep or a division by an
            // empty count. The listener gets onItem(null) only when the task was not cancelled.
            if (listener != null && !cancelled)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    listener.onItem(null);
                    }
                });
            }
        }
    }
}
