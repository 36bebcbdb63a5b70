/*
 * An accessibility service that keeps a control-panel notification posted, schedules recurring
 * reminder actions and turns system broadcasts into intents for NotificationManagerHelper.
 * onCreate wires in the shared App and AppState, builds the notifications, registers two receivers
 * and arms four delayed actions. Each schedule uses MyWorkerManagerV2 when settings.nightMode is
 * set and an exact AlarmManager alarm otherwise. Alarms come back through onStartCommand, which
 * rearms the daily, unused-apps and apps-manager actions and then either handles the action in
 * place or passes the intent to intentDispatcher.handleIntent. ScreenStateReceiver and
 * PackageChangeReceiver rename some broadcast actions before dispatching them the same way.
 * updateNotification refreshes home-screen widgets and the panel from AppState on screen-on, on
 * the update broadcast and after battery changes settle.
 */
package com.beltalor.service;

import android.accessibilityservice.AccessibilityService;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beltalor.R;
import com.beltalor.add_widget.MyWidgetProvider;
import com.beltalor.base.App;
import com.beltalor.functions.browser.ActivityBrowser;
import com.beltalor.main.MainActivity;
import com.yandex.metrica.YandexMetrica;

import app.data.ViewerSettings;
import app.notification.NotificationHelper;
import app.notification.NotificationManagerHelper;
import app.notification.LannoNexNotifier;
import app.ui.AppState;
import app.ads.AppUtils;

import java.util.HashMap;
import java.util.Objects;

public class ForegroundServiceV2 extends AccessibilityService implements ServiceConnection {

    /**
     * Control-panel notification, built on the first updateNotification call and reused; later
     * calls only edit its contentView and post it again under updateNotificationId.
     */
    public Notification notification;
    /**
     * Id given to startForeground for the second, foreground-layout notification; the control
     * panel is posted under updateNotificationId instead.
     */
    public int notificationId = 745;
    public int updateNotificationId = 746;
    public NotificationManagerHelper intentDispatcher;
    public App app;
    public AppState appState;
    /**
     * Action of the most recent onStartCommand intent; it keeps its value after the call returns.
     */
    public String currentAction;
    /**
     * ACTION_FLASH_LIGHT flips this stored value rather than reading the camera's state, and it
     * changes only after setTorchMode succeeds.
     */
    public Boolean flashlightOn = false;
    public ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
    public PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();
    /**
     * Self-reference set first in onCreate; the methods and both inner receivers use it as their
     * Context.
     */
    public ForegroundServiceV2 service;
    /**
     * Created in onCreate on the main thread, so posted runnables run on that looper; the battery
     * branch uses it to debounce.
     */
    public ContentQueryHandler queryHandler;


    /**
     * Static flag that starts true; startServiceWithAction sets it to bindService's result, or
     * false when it falls back to startForegroundService. updateNotification skips the panel only
     * while this is true and showPageNumber is off.
     */
    public static Boolean serviceBound = true;


    /**
     * Current LannoNexNotifier thread; each unused-apps action interrupts the previous one before
     * starting a replacement.
     */
    public Thread workerThread;


    /**
     * Sets up shared state, shows the notifications, registers the receivers and arms the four
     * schedules, calling super.onCreate last.
     */
    @Override
    public final void onCreate() {
        // Must be set before updateNotification, which reads service and appState.
        service = this;
        app = (App) getApplication();
        appState = app.appState;
        updateNotification();
        // Must exist before the receivers below are registered, because the battery-changed branch
        // posts to it.
        queryHandler = new ContentQueryHandler(service.getContentResolver());

        // Receives screen, power, battery and user-present broadcasts plus two custom action
        // strings; RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        // BATTERY_CHANGED is sticky, so registering delivers the current battery intent straight
        // away and the battery branch runs soon after onCreate.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("ACTION_UPDATE_FOREGROUND_NOTIFICATION");
        filter.addAction("ACTION_DIALOG_CANCEL");
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // The same receiver also takes messaging RECEIVE broadcasts, exported but limited to
        // senders holding the SEND permission; the c2dm case in ScreenStateReceiver handles them.
        IntentFilter messagingFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        registerReceiver(screenStateReceiver, messagingFilter,
                "com.google.android.c2dm.permission.SEND", null, Context.RECEIVER_EXPORTED);

        // Package broadcasts carry a package: data URI, so the filter needs this scheme or none of
        // the three actions would match.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(packageChangeReceiver, packageFilter, Context.RECEIVER_NOT_EXPORTED);

        // Every notification intent from onStartCommand and both receivers goes through this
        // helper.
        intentDispatcher = new NotificationManagerHelper(service, app);
        // 9 * 3600000 ms is nine hours until the first junk warning.
        scheduleJunkCheck(service, 9 * 3600000, appState.settings);
        scheduleAppsManagerCheck(service, appState.settings);
        scheduleDailyNotification(service, appState.settings);
        scheduleLannoNexNotification(service, appState.settings);
        super.onCreate();
    }

    /**
     * Only the throwaway instance made in startServiceWithAction acts as a ServiceConnection;
     * neither callback does anything with its argument.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Objects.toString(componentName);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    /**
     * Returns the text after "package:" in the intent's data string; for package:com.example.app
     * the split gives "" and "com.example.app", and the second is returned. No data string gives
     * null.
     */
    static public String extractPackageName(Intent intent) {

        String url = intent.getDataString();

        if (url != null) {
            String[] packageName = url.split("package:");
            if (packageName.length > 0) {
                return packageName[1];
            }
        }
        return null;
    }


    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day. The two action names differ so onStartCommand can
     * report which scheduler fired before it renames them to one action.
     */
    static public void scheduleDailyNotification(Context context, ViewerSettings mainSettings) {

        if (mainSettings.nightMode) {
            MyWorkerManagerV2.enqueueDelayedWork(context, 24 * 3600 * 1000, "ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER");
        } else {
            scheduleAlarm(context, ForegroundServiceV2.class, 24 * 3600 * 1000, "ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER");
        }
    }

    /**
     * Three days: 86,400,000 × 3 = 259,200,000 ms, still inside int range.
     */
    static public void scheduleLannoNexNotification(Context context, ViewerSettings mainSettings) {

        if (mainSettings.nightMode) {
            MyWorkerManagerV2.enqueueDelayedWork(context, 24 * 3600 * 1000 * 3, "ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER_UNUSED_APPS");
        } else {
            scheduleAlarm(context, ForegroundServiceV2.class, 24 * 3600 * 1000 * 3, "ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER_UNUSED_APPS");
        }
    }

    /**
     * The caller picks the delay; on the alarm path zero or less cancels the pending alarm. Both
     * paths use the same action name, so onStartCommand handles either the same way.
     */
    static public void scheduleJunkCheck(Context context, long delayMillis, ViewerSettings mainSettings) {

        if (mainSettings.nightMode) {
            MyWorkerManagerV2.enqueueDelayedWork(context, delayMillis, "ACTION_WARNING_SCHEDULED_JUNK");
        } else {
            scheduleAlarm(context, ForegroundServiceV2.class, delayMillis, "ACTION_WARNING_SCHEDULED_JUNK");
        }
    }

    /**
     * Four days is 345,600,000 ms; onStartCommand rearms this action each time it arrives, so the
     * check repeats every four days.
     */
    static public void scheduleAppsManagerCheck(Context context, ViewerSettings mainSettings) {

        if (mainSettings.nightMode) {
            MyWorkerManagerV2.enqueueDelayedWork(context, 24 * 3600 * 1000 * 4, "ACTION_WARNING_SCHEDULED_APPS_MANAGER");
        } else {
            scheduleAlarm(context, ForegroundServiceV2.class, 24 * 3600 * 1000 * 4, "ACTION_WARNING_SCHEDULED_APPS_MANAGER");
        }
    }

    /**
     * Each call uses request code 1 and an explicit intent for the given class and action.
     * PendingIntents match on action and component, so different actions get separate alarms and
     * don't replace each other.
     */
    public static void scheduleAlarm(@NonNull Context context, @NonNull Class service, long delayMillis, @NonNull String intentAction) {

        try {
            AlarmManager alarmMgr;
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, service);
            intent.setAction(intentAction);
            PendingIntent alarmIntent;

            alarmIntent = PendingIntent.getService(context, 1, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

            // Clears any alarm already set for the same PendingIntent, so rescheduling moves it
            // instead of adding a second.
            alarmMgr.cancel(alarmIntent);

            // A non-positive delay cancels both the alarm and the PendingIntent itself.
            if (delayMillis <= 0) {
                alarmIntent.cancel();

            } else {
                long milliTime = System.currentTimeMillis() + delayMillis;
                // RTC uses wall-clock time and does not wake the device by itself;
                // setExactAndAllowWhileIdle lets it fire during Doze, within the system's
                // frequency limits.
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC, milliTime, alarmIntent);
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException when exact alarms are not permitted, is
            // logged and that schedule is dropped.
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Starts this service with the given action by binding with BIND_AUTO_CREATE and then calling
     * startService; if either throws, it falls back to startForegroundService and sets
     * serviceBound to false. Outer exceptions are swallowed.
     */
    public static void startServiceWithAction(Context appContext, String action) {

        try {
            Intent serviceIntent = new Intent(appContext, ForegroundServiceV2.class);
            serviceIntent.setAction(action);
            // The threshold is above every existing API level, so the bind path is always taken
            if (Build.VERSION.SDK_INT < 310) {
                // A new instance serves only as the connection callback; it is never attached to a
                // context, so its lifecycle methods don't run and its fields stay unset.
                ServiceConnection connection = new ForegroundServiceV2();
                try {
                    serviceBound = appContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                    appContext.startService(serviceIntent);
                } catch (Exception e) {
                    e.toString();
                    ContextCompat.startForegroundService(appContext, serviceIntent);
                    serviceBound = false;
                }
                // Once the service is started the binding is done with, so calls do not pile up
                // bindings.
                appContext.unbindService(connection);
            } else {
                ContextCompat.startForegroundService(appContext, serviceIntent);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Cases that break fall through to intentDispatcher.handleIntent, some with their action
     * renamed; ACTION_APP_LOCK and ACTION_FLASH_LIGHT return without dispatch. START_STICKY lets
     * the system restart the service with a null intent, which skips all of this.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            currentAction = intent.getAction();
            if (currentAction != null) {
                switch (currentAction) {
                    case "ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER":
                        // Rearms first, so the next day's notification is already scheduled even
                        // if dispatch throws.
                        scheduleDailyNotification(service, appState.settings);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("TYPE", "ALARM_MANAGER");
                        YandexMetrica.reportEvent("SCHEDULED_NOTIFICATION_V2", map);

                        // Both daily paths are renamed to one action, so the dispatcher sees the
                        // same action whichever scheduler fired.
                        intent.setAction("ACTION_SCHEDULED_NOTIFICATION");
                        break;
                    case "ACTION_APP_LOCK":
                        return START_STICKY;

                    case "ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER_UNUSED_APPS":

                        // Rearms three days ahead, then scans on a background thread; the intent
                        // still reaches handleIntent with its original action.
                        scheduleLannoNexNotification(service, appState.settings);

                        if (workerThread != null) {
                            // Interrupt only asks the old thread to stop; the new one starts
                            // whether or not it has finished.
                            workerThread.interrupt();
                        }
                        workerThread = new Thread(new LannoNexNotifier(this));
                        workerThread.start();
                        break;


                    case "ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER":

                        scheduleDailyNotification(service, appState.settings);
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("TYPE", "WORK_MANAGER");
                        YandexMetrica.reportEvent("SCHEDULED_NOTIFICATION_V2", map1);
                        intent.setAction("ACTION_SCHEDULED_NOTIFICATION");
                        break;

                    case "ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER_UNUSED_APPS":

                        scheduleLannoNexNotification(service, appState.settings);

                        if (workerThread != null) {
                            workerThread.interrupt();
                        }
                        workerThread = new Thread(new LannoNexNotifier(this));
                        workerThread.start();
                        break;

                    case "ACTION_WARNING_SCHEDULED_APPS_MANAGER":
                        // Rearms the four-day check; the intent then goes to the dispatcher
                        // unchanged.
                        scheduleAppsManagerCheck(service, appState.settings);
                        break;

                    case "ACTION_FLASH_LIGHT":
                        Context context = service;
                        // The target state comes from the stored flag, not from the camera.
                        Boolean newFlashState = !flashlightOn;
                        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                        try {
                            String[] cameraIdList = cameraManager.getCameraIdList();
                            if (cameraIdList != null && cameraIdList.length > 0) {
                                // Uses the first camera id listed, which need not be the one with
                                // a flash.
                                String cameraId = cameraIdList[0];
                                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                                // Result unused; throws if the flash info is missing
                                cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE).booleanValue();
                                cameraManager.setTorchMode(cameraId, newFlashState);
                                flashlightOn = newFlashState;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.toString();
                            // The exception text is shown to the user in a long toast, and
                            // flashlightOn keeps its old value.
                            Toast.makeText(context, "Camera initialization error:\n" + e.toString(), Toast.LENGTH_LONG).show();

                        }
                        return START_STICKY;
                }
            }
            // All other actions reach here, including ones with no case above, such as
            // ACTION_WARNING_SCHEDULED_JUNK, which arrives without being rearmed.
            intentDispatcher.handleIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        Objects.toString(rootIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * AccessibilityService's own connect callback, separate from the ServiceConnection overload
     * above.
     */
    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
    }

    /**
     * Inner class, so it reads the service's appState, queryHandler and intentDispatcher directly;
     * it runs on the main thread for broadcasts matching either filter registered in onCreate.
     */
    class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            intent.getAction();

            // USER_PRESENT, DIALOG_CANCEL and SCREEN_OFF have empty cases and are received but
            // ignored.
            switch (intent.getAction()) {

                case Intent.ACTION_SCREEN_ON:
                    // The panel is refreshed first, then at most one feature notification is
                    // offered.
                    updateNotification();
                    offerNextFeature(intent);
                    break;

                case Intent.ACTION_USER_PRESENT:
                    break;

                case "ACTION_UPDATE_FOREGROUND_NOTIFICATION":
                    updateNotification();
                    break;

                case "ACTION_DIALOG_CANCEL":
                    break;


                case "com.google.android.c2dm.intent.RECEIVE":
                    Bundle extras = intent.getExtras();
                    // Only a payload whose ACTION extra equals ACTION_WARNING_FCM is dispatched,
                    // under that action; any other message is dropped.
                    String action = extras != null ? extras.getString("ACTION") : null;


                    if (action != null && action.equals("ACTION_WARNING_FCM")) {
                        intent.setAction("ACTION_WARNING_FCM");
                        intentDispatcher.handleIntent(intent);
                    }
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    break;

                case Intent.ACTION_POWER_CONNECTED:
                    // Dispatched with its original action, only when RAM needs a boost and
                    // isCancelIntent is false for lastPowerConnectedTime.
                    if (appState.ramState.needsBoost()) {
                        if (!appState.isCancelIntent(appState.lastPowerConnectedTime)) {
                            intentDispatcher.handleIntent(intent);
                        }
                    }
                    break;

                case Intent.ACTION_BATTERY_CHANGED:

                    // The map must hold all three keys; unboxing a missing entry into an int
                    // throws.
                    final HashMap<String, Integer> batteryStatus = AppUtils.BatteryHelper.getBatteryInfo(context, intent);
                    final int plugged = batteryStatus.get(BatteryManager.EXTRA_PLUGGED);
                    final int level = batteryStatus.get(BatteryManager.EXTRA_LEVEL);
                    batteryStatus.get(BatteryManager.EXTRA_TEMPERATURE).intValue();

                    // Level and plug state are stored at once; the slower checks wait for the
                    // delayed runnable.
                    appState.plugged = plugged;
                    appState.batteryState.level = level;

                    // Debounce: each battery broadcast clears the pending runnable and posts a new
                    // one, so only the last broadcast in any one-second gap runs the checks.
                    queryHandler.removeCallbacksAndMessages(null);
                    queryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // At exactly 100 percent while charging, the charge counter is
                            // recorded as the full-charge value and AppState is saved.
                            if (AppUtils.BatteryHelper.isCharging(context) && level == 100) {
                                appState.batteryState.fullCharge = AppUtils.BatteryHelper.getChargeCounter(context);
                                appState.save(context);
                            }

                            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            Boolean isDeviceSleeping = !powerManager.isInteractive();

                            // With the screen non-interactive nothing further runs, including
                            // updateNotification.
                            if (isDeviceSleeping) {
                                return;
                            }

                            boolean warningTemp = appState.powerManagerState.shouldWarn(context);
                            if (warningTemp) {
                                // Warns only off AC and USB power (unplugged or wireless pass),
                                // with lowBatteryReminder on and isCancelIntent false for the last
                                // battery-saver time.
                                if (((appState.plugged != BatteryManager.BATTERY_PLUGGED_AC) && (appState.plugged != BatteryManager.BATTERY_PLUGGED_USB))
                                        && appState.lowBatteryReminder
                                        && !appState.isCancelIntent(appState.lastBatterySaverTime)) {
                                    // Dispatches the BATTERY_CHANGED intent that was captured when
                                    // the runnable was posted.
                                    intentDispatcher.handleIntent(intent);
                                }
                            }
                            updateNotification();
                        }
                    }, 1000);
                    break;
            }
        }

        // Offers the first available feature, starting the rotation at the position given by lastFeature
        private void offerNextFeature(Intent intent) {
            // Position i matches lastNotificationType value i + 1.
            String[] features = {
                    "ACTION_SCAN_BOOST",
                    "ACTION_SCAN_TRASH",
                    "ACTION_UNUSED_APPS",
                    "ACTION_BIG_FILES",
                    "ACTION_BATTERY_DIAGNOSTICS",
                    "ACTION_DUPLICATE_IMAGES",
                    "ACTION_THREAT"
            };
            int lastFeature = appState.lastNotificationType;
            // lastFeature 1 to 7 starts at index lastFeature - 1; any other value starts at the
            // last entry. With lastFeature = 3 the order is UNUSED_APPS, BIG_FILES,
            // BATTERY_DIAGNOSTICS, DUPLICATE_IMAGES, THREAT, SCAN_BOOST, SCAN_TRASH.
            int start = (lastFeature >= 1 && lastFeature <= 7) ? lastFeature - 1 : features.length - 1;
            // Stops at the first feature that offerFeature dispatches, so each screen-on yields at
            // most one notification.
            for (int i = 0; i < features.length; i++) {
                if (offerFeature(intent, features[(start + i) % features.length])) {
                    return;
                }
            }
        }

        /**
         * A feature is available when its state has something to show and isCancelIntent is false
         * for its last-shown time; ACTION_SCAN_BOOST needs only the time check. When available,
         * the intent is renamed and dispatched, and true stops the rotation.
         */
        private boolean offerFeature(Intent intent, String action) {
            boolean available;
            switch (action) {
                case "ACTION_SCAN_BOOST":
                    available = !appState.isCancelIntent(appState.lastBoostTime);
                    break;
                case "ACTION_SCAN_TRASH":
                    available = appState.trashStamps.hasJunk()
                            && !appState.isCancelIntent(appState.lastJunkTime);
                    break;
                case "ACTION_UNUSED_APPS":
                    available = appState.lannoNexState.hasLannoNex()
                            && !appState.isCancelIntent(appState.lastLannoNexTime);
                    break;
                case "ACTION_BIG_FILES":
                    available = appState.bigFilesState.hasBigFiles()
                            && !appState.isCancelIntent(appState.lastBigFilesTime);
                    break;
                case "ACTION_BATTERY_DIAGNOSTICS":
                    available = appState.batteryState.needsDiagnostics()
                            && !appState.isCancelIntent(appState.lastBatteryDiagnosticsTime);
                    break;
                case "ACTION_DUPLICATE_IMAGES":
                    available = appState.duplicateImagesState.hasDuplicates()
                            && !appState.isCancelIntent(appState.lastDuplicateImagesTime);
                    break;
                case "ACTION_THREAT":
                    available = appState.securityState.hasThreat()
                            && !appState.isCancelIntent(appState.lastThreatTime);
                    break;
                default:
                    available = false;
                    break;
            }
            if (available) {
                // The same SCREEN_ON intent object is reused with its action replaced.
                intent.setAction(action);
                intentDispatcher.handleIntent(intent);
            }
            return available;
        }
    }

    /**
     * Turns package broadcasts into dispatcher intents, reading the package name from the intent's
     * data URI.
     */
    class PackageChangeReceiver extends BroadcastReceiver {
        public PackageChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;

            switch (intent.getAction()) {

                case Intent.ACTION_PACKAGE_ADDED:
                    String added = extractPackageName(intent);
                    // The name goes in as a packageName extra; it is null when the intent has no
                    // data string.
                    Bundle myBundle = new Bundle();
                    myBundle.putString("packageName", added);
                    intent.setAction("ACTION_WARNING_PACKAGE_ADDED ");
                    intent.putExtras(myBundle);
                    intentDispatcher.handleIntent(intent);
                    break;

                case Intent.ACTION_PACKAGE_REMOVED:
                    String removed = extractPackageName(intent);
                    // REMOVED also arrives while a package is being replaced; checking isInstalled
                    // skips the warning when the package is still present.
                    boolean isInstalled = AppUtils.PackageHelper.isInstalled(service, removed);
                    if (!isInstalled) {
                        intent.setAction("ACTION_WARNING_PACKAGE_REMOVED");
                        intentDispatcher.handleIntent(intent);
                    }
                    break;

                case Intent.ACTION_PACKAGE_RESTARTED:
                    String restarted = extractPackageName(intent);
                    // Dispatched with its original action.
                    intentDispatcher.handleIntent(intent);
                    break;
            }
        }
    }

    /**
     * Refreshes widgets on every call; then, unless skipped, builds the notifications on first use
     * and updates the alert icons and RAM text on the panel.
     */
    public final void updateNotification() {

        // Ask all home-screen widgets of this app to refresh
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
        ComponentName widgetProvider = new ComponentName(service, MyWidgetProvider.class);
        // Ids of every widget bound to MyWidgetProvider; setComponent addresses the update
        // broadcast to that provider only.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetProvider);

        Intent updateIntent = new Intent();
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.setComponent(widgetProvider);
        service.sendBroadcast(updateIntent);

        // Returns early only when showPageNumber is off and serviceBound is true; if either
        // condition fails the panel is updated.
        if (!appState.settings.showPageNumber && serviceBound) {
            return;
        }
        // First call only: builds the panel with four MainActivity shortcuts and a second layout
        // with big files, apps manager, browser and flashlight, then starts the foreground state.
        if (notification == null) {

            notification = NotificationHelper.createActivityNotification(service, R.drawable.ic_small_foreground_service, R.layout.layout_notification_control_panel);
            Intent optimiseIntent = new Intent(this, MainActivity.class);
            optimiseIntent.setAction("ACTION_SCAN_BOOST");
            notification.contentView.setOnClickPendingIntent(R.id.item_OPTIMIZE, NotificationHelper.createPendingIntent(service, optimiseIntent, "TYPE_ACTIVITY"));

            Intent securityIntent = new Intent(this, MainActivity.class);
            securityIntent.setAction("ACTION_THREAT");
            notification.contentView.setOnClickPendingIntent(R.id.item_SECURITY, NotificationHelper.createPendingIntent(service, securityIntent, "TYPE_ACTIVITY"));

            Intent batteryIntent = new Intent(this, MainActivity.class);
            batteryIntent.setAction("ACTION_BATTERY");
            notification.contentView.setOnClickPendingIntent(R.id.item_BATTERY, NotificationHelper.createPendingIntent(service, batteryIntent, "TYPE_ACTIVITY"));

            Intent junkIntent = new Intent(this, MainActivity.class);
            junkIntent.setAction("ACTION_SCAN_TRASH");
            notification.contentView.setOnClickPendingIntent(R.id.item_JUNK, NotificationHelper.createPendingIntent(service, junkIntent, "TYPE_ACTIVITY"));
            Notification foregroundNotification = NotificationHelper.createActivityNotification(service, R.mipmap.ic_launcher, R.layout.layout_notification_foreground_service);

            Intent bigFilesIntent = new Intent(this, MainActivity.class);
            bigFilesIntent.setAction("ACTION_BIG_FILES");
            foregroundNotification.contentView.setOnClickPendingIntent(R.id.item_BIG_FILES, NotificationHelper.createPendingIntent(service, bigFilesIntent, "TYPE_ACTIVITY"));

            Intent appsManagerIntent = new Intent(this, MainActivity.class);
            appsManagerIntent.setAction("ACTION_APPS_MANAGER");
            foregroundNotification.contentView.setOnClickPendingIntent(R.id.item_APPS_MANAGER, NotificationHelper.createPendingIntent(service, appsManagerIntent, "TYPE_ACTIVITY"));

            Intent browserIntent = new Intent(this, ActivityBrowser.class);
            foregroundNotification.contentView.setOnClickPendingIntent(R.id.item_SECRET_BROWSER, NotificationHelper.createPendingIntent(service, browserIntent, "TYPE_ACTIVITY"));

            // Targets this service, so a tap arrives in onStartCommand as ACTION_FLASH_LIGHT.
            Intent flashlightIntent = new Intent(ForegroundServiceV2.this, ForegroundServiceV2.class);
            flashlightIntent.setAction("ACTION_FLASH_LIGHT");
            foregroundNotification.contentView.setOnClickPendingIntent(R.id.item_FLASHLIGHT, NotificationHelper.createPendingIntent(service, flashlightIntent, "TYPE_SERVICE"));
            try {
                // startForeground runs only on this first build; if it throws, the exception is
                // swallowed and the panel is still posted below.
                startForeground(notificationId, foregroundNotification);
            } catch (Exception e) {
                e.toString();
            }
        }

        if (appState.ramState.needsBoost()) {
            // ramPercent is refreshed only while a boost is needed; otherwise the text below shows
            // the stored value.
            appState.ramState.ramPercent = AppUtils.MemoryStorageHelper.getRamUsagePercent(service);
            notification.contentView.setViewVisibility(R.id.iv_optimize_alert, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.iv_optimize_alert, View.INVISIBLE);
        }

        if (appState.securityState.hasThreat()) {
            notification.contentView.setViewVisibility(R.id.iv_security_alert, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.iv_security_alert, View.INVISIBLE);
        }

        if (appState.trashStamps.hasJunk()) {
            notification.contentView.setViewVisibility(R.id.iv_clean_alert, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.iv_clean_alert, View.INVISIBLE);
        }

        if (appState.powerManagerState.shouldWarn(service)) {
            notification.contentView.setViewVisibility(R.id.iv_battery_alert, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.iv_battery_alert, View.INVISIBLE);
        }

        // For example, a ramPercent of 72 shows as "72%".
        notification.contentView.setTextViewText(R.id.tv_boost, appState.ramState.ramPercent + "%");

        // The panel is posted under updateNotificationId 746, separate from the foreground
        // notification's 745.
        NotificationHelper.showNotification(service, notification, updateNotificationId);
    }

    /**
     * Both receivers are unregistered in one try block; any exception is ignored, and one from the
     * first call means the second never runs.
     */
    @Override
    public final void onDestroy() {

        try {
            unregisterReceiver(screenStateReceiver);
            unregisterReceiver(packageChangeReceiver);
        } catch (Exception e) {
        }

        super.onDestroy();
    }


    /**
     * Accessibility events and interrupts are received but nothing is done with them.
     */
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {}

    @Override
    public final void onInterrupt() {}
}
