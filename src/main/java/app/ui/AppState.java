package app.ui;

import android.content.Context;

import com.beltalor.base.App;
import com.beltalor.do_optimization.power_saving.PowerSavingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.ads.AppUtils;
import app.data.ViewerSettings;

/**
 * The app's shared state: settings, flags, notice times and the state of each optimisation. App
 * loads it at start and it is stored as JSON by GsonPrefs under this class's name, so every
 * member is a plain field or a static nested class with a no-arg constructor.
 */
public class AppState {

    /**
     * Cool-down between two notices of one kind; the code holds no value, so this matches its
     * other 4 h windows.
     */
    public static final long COOL_DOWN = 4 * 3600000L;
    /**
     * Least time between two high-priority notices.
     */
    public static final long HIGH_PRIORITY_INTERVAL = 3600000L;

    /** Remote config. */
    public ViewerSettings settings = new ViewerSettings();
    /** The user owns the no-ads subscription. */
    public Boolean premium = false;
    /** 0 = ads on, 1 = no full-screen ads. */
    public int appMode = 0;
    public Boolean foreground = false;
    /** Suppresses ads. */
    public Boolean busy = false;
    /** -1 keeps the premium upsell of showRatingPrompt active. */
    public int ratingStatus = -1;
    public int ratingPromptCount = 0;
    /** The rate dialog is done. */
    public Boolean rated = false;
    public int optimizationCount = 0;
    public long lastRatePromptTime = 0;
    public boolean policyAccepted = false;
    public boolean skipSplashAd = false;
    /** -1 unknown, 0 Play, 1 other. */
    public int installSource = -1;
    /** First-scan wizard step 0..7, -1 = done. */
    public int step = 0;
    public Boolean analyticsEnabled = false;
    public Boolean adShown = false;
    public long lastDialogTime = 0;
    public long firstLaunchTime = 0;
    public int resultCode = 0;
    public int launchCount = 0;
    public String widgetAction = null;
    public Boolean showCpuTestDescription = true;
    public Timer timer = new Timer();

    public Boolean boostReminder = true;
    public Boolean junkReminder = true;
    public Boolean lowBatteryReminder = true;
    public Boolean chargingReminder = true;
    public Boolean cpuReminder = true;
    public Boolean threatNotificationsEnabled = true;
    public Boolean duplicateImagesNotificationsEnabled = true;
    public boolean notificationsDisabled = false;

    public long lastThreatTime = 0;
    public long lastBoostTime = 0;
    public long lastJunkTime = 0;
    public long lastLannoNexTime = 0;
    public long lastBigFilesTime = 0;
    public long lastBatteryDiagnosticsTime = 0;
    public long lastDuplicateImagesTime = 0;
    public long lastPowerConnectedTime = 0;
    public long lastBatterySaverTime = 0;
    public long lastPackageRestartedTime = 0;
    public long lastHighPriorityTime = 0;
    public long lastFullScreenTime = 0;
    /** 1 threat, 2 boost, 3 junk, 4 unused apps, 5 big files, 6 battery diagnostics, 7 duplicates. */
    public int lastNotificationType = 0;
    /** Last EXTRA_PLUGGED. */
    public int plugged = 0;

    /** Day (local, in days since the epoch) that highPriorityCount counts. */
    public long highPriorityDay = 0;
    public int highPriorityCount = 0;
    /** The lastHighPriorityTime already counted by refresh. */
    public long countedHighPriorityTime = 0;

    public RamState ramState = new RamState();
    public SecurityState securityState = new SecurityState();
    public TrashStamps trashStamps = new TrashStamps();
    public CpuState cpuState = new CpuState();
    public BatteryState batteryState = new BatteryState();
    public PowerManagerState powerManagerState = new PowerManagerState();
    public FeatureState lannoNexState = new FeatureState();
    public FeatureState bigFilesState = new FeatureState();
    public FeatureState duplicateImagesState = new FeatureState();

    public void save(Context context) {
        GsonPrefs.saveObject(context, AppState.class.getName(), this);
    }

    public void persist(Context context) {
        save(context);
    }

    public void saveState(Context context) {
        save(context);
    }

    /**
     * True while the cool-down since time has not passed.
     */
    public boolean isTooRecent(long time) {
        return System.currentTimeMillis() - time < COOL_DOWN;
    }

    public boolean isCancelIntent(long time) {
        return isTooRecent(time);
    }

    public boolean canShowHighPriority() {
        return System.currentTimeMillis() - lastHighPriorityTime >= HIGH_PRIORITY_INTERVAL;
    }

    /**
     * True while fewer high-priority notices were posted today than the remote limit.
     */
    public boolean isPriorityLimitNotReached() {
        int count = highPriorityDay == today() ? highPriorityCount : 0;
        return count < settings.timeoutMillis;
    }

    /**
     * Called after each notice: starts a new day's count, counts a new high-priority notice and
     * saves.
     */
    public void refresh(Context context) {
        long day = today();
        if (highPriorityDay != day) {
            highPriorityDay = day;
            highPriorityCount = 0;
        }
        if (lastHighPriorityTime != countedHighPriorityTime) {
            countedHighPriorityTime = lastHighPriorityTime;
            highPriorityCount++;
        }
        save(context);
    }

    public void onDialogShown(Context context) {
        save(context);
    }

    static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    /**
     * Saves the state the application holds, which every screen shares.
     */
    static void saveShared(Context context) {
        ((App) context.getApplicationContext()).appState.save(context);
    }

    /**
     * RAM boost. A boost is offered again 15 minutes after the last one, as ScanTask re-merges.
     */
    public static class RamState {
        public static final long WINDOW = 900000L;

        public int ramPercent;
        public long reclaimedBytes;
        public long lastOptimized;
        public List<ScanEntry> entries = new ArrayList<>();

        public List<ScanEntry> getEntries() {
            if (entries == null) entries = new ArrayList<>();
            return entries;
        }

        public boolean needsBoost() {
            return System.currentTimeMillis() - lastOptimized > WINDOW;
        }

        public boolean isBoostNeeded() {
            return needsBoost();
        }

        public boolean isAvailable() {
            return needsBoost();
        }

        public boolean shouldNotify() {
            return needsBoost();
        }

        public void optimize(Context context) {
            lastOptimized = System.currentTimeMillis();
            saveShared(context);
        }
    }

    /**
     * Threat scan: threats found by the last scan, or no scan within the cool-down.
     */
    public static class SecurityState {
        public long lastScanTime;
        public int threatCount;

        public boolean hasThreats() {
            return threatCount > 0 || System.currentTimeMillis() - lastScanTime > COOL_DOWN;
        }

        public boolean hasThreat() {
            return hasThreats();
        }

        public boolean isAvailable() {
            return hasThreats();
        }

        public boolean shouldNotify() {
            return hasThreats();
        }
    }

    /**
     * Junk scan cache: the apps found per category (cache, log, temp, residual) and when each
     * category last merged new picks.
     */
    public static class TrashStamps {
        public List<ScanEntry> cache = new ArrayList<>();
        public List<ScanEntry> log = new ArrayList<>();
        public List<ScanEntry> temp = new ArrayList<>();
        public List<ScanEntry> residual = new ArrayList<>();
        public long cacheStamp, logStamp, tempStamp, residualStamp;
        /** Sum of all entry sizes, recomputed by save(). */
        public long trashBytes;
        public long lastCleaned;

        public List<ScanEntry> cacheEntries() {
            if (cache == null) cache = new ArrayList<>();
            return cache;
        }

        public List<ScanEntry> logEntries() {
            if (log == null) log = new ArrayList<>();
            return log;
        }

        public List<ScanEntry> tempEntries() {
            if (temp == null) temp = new ArrayList<>();
            return temp;
        }

        public List<ScanEntry> residualEntries() {
            if (residual == null) residual = new ArrayList<>();
            return residual;
        }

        /**
         * The stamps always exist; a stamp of 0 lets the first scan merge its picks.
         */
        public boolean hasStamps() {
            return true;
        }

        /**
         * Recomputes trashBytes. The state itself is stored by AppState.save.
         */
        public void save() {
            long total = 0;
            for (ScanEntry e : cacheEntries()) total += e.size;
            for (ScanEntry e : logEntries()) total += e.size;
            for (ScanEntry e : tempEntries()) total += e.size;
            for (ScanEntry e : residualEntries()) total += e.size;
            trashBytes = total;
        }

        public boolean needsCleaning() {
            return trashBytes > 0 || System.currentTimeMillis() - lastCleaned > COOL_DOWN;
        }

        public boolean hasJunk() {
            return needsCleaning();
        }

        public boolean hasTrash() {
            return needsCleaning();
        }

        public boolean shouldNotify() {
            return needsCleaning();
        }

        public void search() {
            cacheEntries().clear();
            logEntries().clear();
            tempEntries().clear();
            residualEntries().clear();
            trashBytes = 0;
            lastCleaned = System.currentTimeMillis();
        }

        public void clean() {
            search();
        }
    }

    /**
     * CPU cooling: the last temperature shown and the apps listed as heating the device.
     */
    public static class CpuState {
        public int temperature;
        public long lastScanTime;
        public long lastCheckTime;
        public List<String> processes = new ArrayList<>();

        public List<String> getCachedPackages() {
            if (processes == null) processes = new ArrayList<>();
            return processes;
        }

        public List<String> getItems() {
            return getCachedPackages();
        }

        public List<String> collectProcesses() {
            return getCachedPackages();
        }

        /**
         * Reads the battery temperature (degrees Celsius) as the device temperature.
         */
        public void load(Context context) {
            temperature = AppUtils.BatteryHelper.getBatteryInfo(context, null).get("temperature");
        }

        /**
         * Saves the reading the caller just adjusted.
         */
        public void coolDevice(Context context) {
            saveShared(context);
        }
    }

    /**
     * Battery: level, full charge, last diagnostics and the apps listed as draining it.
     */
    public static class BatteryState {
        public static final long DIAGNOSTICS_WINDOW = 86400000L;

        public int level;
        public long fullCharge;
        /** Last battery diagnostics. */
        public long timestamp;
        public List<String> candidates = new ArrayList<>();
        public List<String> activeApps = new ArrayList<>();
        public long lastRefresh;

        public boolean needsDiagnostics() {
            return System.currentTimeMillis() - timestamp > DIAGNOSTICS_WINDOW;
        }

        public List<String> loadActiveApps() {
            if (activeApps == null) activeApps = new ArrayList<>();
            return activeApps;
        }

        public List<String> packageNames() {
            return loadActiveApps();
        }
    }

    /**
     * Power-saving modes: the settings saved for the default mode and when a mode was last applied.
     */
    public static class PowerManagerState {
        /** Battery level at or below which a power mode is offered (as the low-battery notice). */
        public static final int LOW_LEVEL = 50;

        public PowerSavingUtils.PowerSavingConfig config;
        public long lastUpdated;

        public boolean needsOptimize(Context context) {
            return AppUtils.BatteryHelper.getBatteryLevel(context) <= LOW_LEVEL
                    && System.currentTimeMillis() - lastUpdated > COOL_DOWN;
        }

        public boolean needsOptimization(Context context) {
            return needsOptimize(context);
        }

        public boolean isAvailable(Context context) {
            return needsOptimize(context);
        }

        public boolean shouldNotify(Context context) {
            return needsOptimize(context);
        }

        public boolean shouldWarn(Context context) {
            return needsOptimize(context);
        }
    }

    /**
     * Offer state of a tool promoted by notices. Nothing records the tool's use, so it is always
     * offered and the notice cool-down throttles it.
     */
    public static class FeatureState {
        public boolean hasLannoNex() {
            return true;
        }

        public boolean hasBigFiles() {
            return true;
        }

        public boolean hasDuplicates() {
            return true;
        }
    }

    /**
     * One app found by a scan, with the size reported for it.
     */
    public static class ScanEntry {
        public String packageName;
        public int type;
        public long size;

        public ScanEntry() {
        }

        public ScanEntry(String packageName) {
            this.packageName = packageName;
        }

        public ScanEntry(String packageName, int type, long size) {
            this.packageName = packageName;
            this.type = type;
            this.size = size;
        }
    }

    /**
     * CPU stress test timer.
     */
    public static class Timer {
        public long elapsed;
        public long startTime;
    }
}
