/*
 * Turns incoming intent actions into warning or promo notifications that open MainActivity when
 * tapped. handleIntent screens each intent and sends it to one notify method. That method checks
 * AppState flags, sets the shared notificationId and isHighPriority, and builds message text from
 * a random string-array entry, sometimes with a random or measured number highlighted in red. It
 * then passes a NotificationPayload to postNotification, which reads those two fields, so each
 * notify method must set them just before that call. postNotification builds the notification,
 * shows it through NotificationHelper and reports shown ones to YandexMetrica, while many notify
 * methods also write timestamps and lastNotificationType back into AppState.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.beltalor.service.ServiceNotificationV2;
import com.beltalor.splash.SplashActivity;
import com.yandex.metrica.YandexMetrica;

import app.ads.AppUtils;
import app.ads.AppUtils.TextLinkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.ui.AppState;

public final class NotificationManagerHelper {

    /**
     * Static, so every instance reads and writes the same value. Each notify method overwrites it
     * with its own fixed id, negated for the low-priority variant, e.g. 888 becomes -888.
     * postNotification then uses it for the intent extra, the show call and shownNotificationIds.
     */
    public static int notificationId = 1;
    /**
     * Gathers each id that NotificationHelper reported as shown; being a set, a repeated id such
     * as 555 from two different methods is stored once.
     */
    public static HashSet<Integer> shownNotificationIds = new HashSet<>();
    /**
     * Read by postNotification to pick the build mode and to decide whether to post at all. Notify
     * methods reset it to true first and then lower it from AppState checks.
     */
    public Boolean isHighPriority = true;

    public Context context;
    public AppState appState;

    /**
     * Stores the AppState object that app.appState holds at construction; later reads and
     * timestamp writes go to that object.
     */
    public NotificationManagerHelper(Context context, App app) {
        this.context = context;
        this.appState = app.appState;
    }

    /**
     * Returns without posting when the action is null, settings.showToolbar is false or
     * SplashActivity is resumed. Actions not matched by the switch do nothing, and any exception
     * thrown by a notify method is caught below instead of reaching the caller.
     */
    public final void handleIntent(@NonNull Intent intent) {
        try {
            String action = intent.getAction();
            if (action == null) return;
            boolean is_ADS_SHOW = appState.settings.showToolbar;
            if (!is_ADS_SHOW) return;
            boolean isStartActivityCall = SplashActivity.isResumed;
            if (isStartActivityCall) return;

            switch (action) {
                case "ACTION_WARNING_FCM":
                    notifyRandomPromo("FCM");
                    break;
                case "ACTION_SCHEDULED_NOTIFICATION":
                    notifyRandomPromo("SCHEDULED_NOTIFICATION");
                    break;
                case "ACTION_THREAT":
                    notifyThreats();
                    break;
                case "ACTION_SCAN_TRASH":
                    notifyScanTrash();
                    break;
                case "ACTION_SCAN_BOOST":
                    notifyOptimize();
                    break;
                case "ACTION_WARNING_PACKAGE_REMOVED":
                    // A null bundle selects the removed-app branch of notifyPackageChanged.
                    notifyPackageChanged(null);
                    break;
                case "ACTION_WARNING_PACKAGE_ADDED ":
                    // The extras are expected to carry the installed package under "packageName";
                    // notifyPackageChanged reads only that key.
                    notifyPackageChanged(intent.getExtras());
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    notifyBatteryPowerSaver();
                    break;
                case Intent.ACTION_PACKAGE_RESTARTED:
                    // The package name comes from ForegroundServiceV2; a null result makes
                    // notifyPackageRestarted use a random generic text instead of entry 0.
                    notifyPackageRestarted(ForegroundServiceV2.extractPackageName(intent));
                    break;
                case "ACTION_WARNING_SCHEDULED_JUNK":
                    notifyScheduledJunk();
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    notifyPowerConnected();
                    break;
                case "ACTION_WARNING_SCHEDULED_APPS_MANAGER":
                    notifyAppsManager();
                    break;
                case "ACTION_SCHEDULED_NOTIFICATION_UNUSED_APPS":
                    // The bundle may be null; notifyScheduledLannoNex then falls back to a count
                    // of 1.
                    notifyScheduledLannoNex(intent.getExtras());
                    break;
                case "ACTION_DUPLICATE_IMAGES":
                    notifyDuplicateImages();
                    break;
                case "ACTION_BIG_FILES":
                    notifyBigFiles();
                    break;
                case "ACTION_BATTERY_DIAGNOSTICS":
                    notifyBatteryDiagnostics();
                    break;
                case "ACTION_UNUSED_APPS":
                    notifyLannoNex();
                    break;
            }
        } catch (Exception e) {
            e.toString();
            e.toString();
        }
    }

    /**
     * Carries what postNotification copies into the MainActivity intent: action becomes the intent
     * action, message the shown text, and buttonText and icon are resource ids. packageName,
     * image, event and resourceMessage are optional, set after construction, and the last two also
     * decide whether analytics are sent.
     */
    public static final class NotificationPayload {
        public String action;
        public SpannableString message;
        public int buttonText;
        public int icon;
        public String packageName;
        public Bitmap image;
        public String event;
        public String resourceMessage;

        public NotificationPayload(String action, SpannableString message, int icon, int buttonText) {
            this.action = action;
            this.message = message;
            this.icon = icon;
            this.buttonText = buttonText;
        }
    }

    public final void postNotification(@NonNull NotificationPayload p) {

        // Read from the preferences file named after the package; an absent key counts as false.
        boolean is_ADS_USER_ADS = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("KEY_ADS_USER_ADS_USER", false);
        // With the preference false, a low-priority notification is dropped here and nothing else
        // in the method runs.
        if (is_ADS_USER_ADS || isHighPriority) {
            // MainActivity receives textMessage, r_text_button, r_drawable and notification_id
            // when the notification is opened. notification_id is the static value at this moment,
            // so it must already hold the caller's id.
            Intent i = new Intent(context, MainActivity.class);
            i.setType("TYPE_ACTIVITY");
            i.setAction(p.action);
            i.putExtra("textMessage", p.message);
            i.putExtra("r_text_button", p.buttonText);
            i.putExtra("r_drawable", p.icon);
            i.putExtra("notification_id", notificationId);
            if (p.packageName != null)
                i.putExtra("packageName", p.packageName);  // если мы планируем вести уведомление от пакета
            try {
                i.putExtra("event", p.event);  // NOTIFICATION_TYPE
                i.putExtra("is_priority_high", isHighPriority);
                i.putExtra("resourceMessage", p.resourceMessage);
            } catch (Exception ignored) {
            }

            Notification _notification;
            // Low-priority notifications are built with false and the "SILENT_PRIORITY_LOW"
            // argument. Only the high-priority branch stamps lastHighPriorityTime.
            if (!isHighPriority) {
                _notification = ServiceNotificationV2.buildNotification(context, i, false, "SILENT_PRIORITY_LOW");
            } else {
                appState.lastHighPriorityTime = System.currentTimeMillis();
                _notification = ServiceNotificationV2.buildNotification(context, i, true, null);
            }
            // An app icon bitmap replaces R.id.icon in the collapsed, expanded and heads-up
            // layouts and is made visible in all three; without an image the layouts keep what
            // buildNotification set.
            if (p.image != null) {
                _notification.contentView.setImageViewBitmap(R.id.icon, p.image);
                _notification.bigContentView.setImageViewBitmap(R.id.icon, p.image);
                _notification.headsUpContentView.setImageViewBitmap(R.id.icon, p.image);

                _notification.contentView.setViewVisibility(R.id.icon, View.VISIBLE);
                _notification.bigContentView.setViewVisibility(R.id.icon, View.VISIBLE);
                _notification.headsUpContentView.setViewVisibility(R.id.icon, View.VISIBLE);
            }

            // AppState is refreshed from the context before lastFullScreenTime and settings are
            // read below.
            appState.refresh(context);
            // full-screen intent only once the configured number of hours has passed (-1 disables it)
            long elapsed = System.currentTimeMillis() - appState.lastFullScreenTime;
            long intervalHours = appState.settings.lastRunTime;
            // Example: intervalHours 3 gives a threshold of 3,600,000 × 3 = 10,800,000 ms, so two
            // hours after lastFullScreenTime isTimeOut is false. The full-screen intent is removed
            // in that case and also whenever the preference read above is false.
            boolean isTimeOut = elapsed >= 3600000L * intervalHours && intervalHours != -1L;
            if (!isTimeOut || !is_ADS_USER_ADS) _notification.fullScreenIntent = null;

            // The id is recorded and analytics are sent only when showNotification returns true.
            boolean isNotificationShowed = NotificationHelper.showNotification(context, _notification, notificationId);
            if (isNotificationShowed) {
                shownNotificationIds.add(notificationId);
                // The "notification_shown" event carries event, priority, resourceMessage and
                // action. A payload missing any of them is still shown but not reported, and
                // reporting errors are ignored.
                if (p.event != null && isHighPriority != null && p.resourceMessage != null && p.action != null) {
                    try {
                        Map<String, Object> json_JsonObject = new HashMap<>();
                        json_JsonObject.put("event", p.event);
                        json_JsonObject.put("is_priority_high", isHighPriority);
                        json_JsonObject.put("resourceMessage", p.resourceMessage);
                        json_JsonObject.put("action", p.action);
                        YandexMetrica.reportEvent("notification_shown", json_JsonObject);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    // extras == null: an app was removed; otherwise extras carry the installed package name
    @SuppressLint("StringFormatInvalid")
    public final void notifyPackageChanged(Bundle extras) {
        if (appState.notificationsDisabled) return;
        // Starts as high-priority id 222; the low-priority variant below is posted as -222.
        notificationId = 222;
        isHighPriority = true;

        if (!(System.currentTimeMillis() - 0L > AppState.COOL_DOWN)) {
            isHighPriority = false;
        }
        if (!isHighPriority) {
            notificationId *= -1;
        }

        Bitmap appIcon = null;
        SpannableString span;
        String packageName = null;
        String event;
        String resourceMessage;
        if (extras == null) {

            // The removed-app size is a random number from randomInt(10, 50), not a measurement.
            // For example, 23 gives "«23 MB»", and that same string is what highlightWords colours
            // red.
            String formattedSize = "«" + AppUtils.randomInt(10, 50) + " MB»";
            String templateText = context.getString(R.string.notification_message_app_uninstalled);
            String message = String.format(templateText, formattedSize);
            span = TextLinkHelper.highlightWords(context, message, new String[]{formattedSize},
                    R.color.red
            );

            event = "APP_REMOVE";
            resourceMessage = "R.string.notif_app_uninstalled";
        } else {
            packageName = extras.getString("packageName");

            PackageManager packageManager = context.getPackageManager();
            String size = "no data";
            try {
                // The size is the length of the file at publicSourceDir, formatted by
                // Formatter.formatShortFileSize. If the package cannot be found or the lookup
                // throws, it stays "no data".
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                size = Formatter.formatShortFileSize(context, new File(applicationInfo.publicSourceDir).length());
            } catch (Exception ignored) {
            }
            String formattedSize = "«" + size + "»";
            // Guillemets wrap both label and size so highlightWords finds exactly these strings
            // inside the formatted message; the template takes the name first and the size second.
            String appName = "«" + AppUtils.PackageHelper.getAppLabel(context, packageName) + "»";
            appIcon = AppUtils.PackageHelper.getAppIconBitmap(context, packageName);
            String templateText = context.getString(R.string.notification_message_app_installed);
            String message = String.format(templateText, appName, formattedSize);

            span = TextLinkHelper.highlightWords(context, message, new String[]{appName, formattedSize},
                    R.color.red
            );
            event = "APP_INSTALLED";
            resourceMessage = "R.string.notif_app_installed";
        }

        // The icon is one of three drawables, picked with bounds 0 and 2.
        int[] icons = new int[]{R.drawable.ic_notification_warning,
                R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2};
        int randomIcon = AppUtils.randomInt(0, icons.length - 1);

        // Both branches open the scan-trash action with a "clean" button. In the removed branch
        // image and packageName stay null, so postNotification skips the bitmap and the
        // packageName extra.
        NotificationPayload p = new NotificationPayload("ACTION_SCAN_TRASH", span, icons[randomIcon], R.string.clean);
        p.image = appIcon;
        p.packageName = packageName;
        p.event = event;
        p.resourceMessage = resourceMessage;
        postNotification(p);
    }

    /**
     * Runs only with lowBatteryReminder on and notifications enabled. It posts as id 999 with no
     * downgrade, and stamps lastBatterySaverTime before any text is chosen.
     */
    public final void notifyBatteryPowerSaver() {

        if (appState.lowBatteryReminder && !appState.notificationsDisabled) {
            notificationId = 999;
            isHighPriority = true;
            appState.lastBatterySaverTime = System.currentTimeMillis();
            String[] _notification_texts = context.getResources().getStringArray(R.array.notification_battery_power_saver);
            int randomIndex1 = AppUtils.randomInt(0, _notification_texts.length - 1);
            String resourceMessage = "R.array.notification_battery_power_saver[" + randomIndex1 + "]";
            String _texts = _notification_texts[randomIndex1];
            SpannableString span = null;
            // Only templates containing "%s" get the battery level followed by "%", and that text
            // is highlighted in red. Other entries become plain text below.
            if (_texts.contains("%s")) {
                _texts = String.format(_texts, appState.batteryState.level + "%");
                span = TextLinkHelper.highlightWords(context, _texts, new String[]{appState.batteryState.level + "%"}, R.color.red);
            }
            if (span == null) span = new SpannableString(_texts);

            int[] _pictures = new int[]{R.drawable.ic_notification_battery, R.drawable.ic_notification_warning};
            int randomIndex2 = AppUtils.randomInt(0, _pictures.length - 1);
            NotificationPayload p = new NotificationPayload("ACTION_BATTERY", span, _pictures[randomIndex2], R.string.execute);
            p.event = "BATTERY_CHANGED_LOW";
            p.resourceMessage = resourceMessage;
            postNotification(p);
        }
    }

    /**
     * TYPE is "FCM" or "SCHEDULED_NOTIFICATION" from handleIntent and becomes the analytics event.
     * Each of four AppState checks that passes adds one candidate, and one candidate is posted at
     * random. If none pass, nothing is posted, although id 666 and isHighPriority have already
     * been set.
     */
    public final void notifyRandomPromo(String TYPE) {
        if (appState.notificationsDisabled) return;

        notificationId = 666;
        isHighPriority = true;
        List<NotificationPayload> rnd_list = new ArrayList<>();
        String resourceMessage = "unknown";
        if (appState.trashStamps.shouldNotify()) {
            // Icon 0 is a placeholder; the chosen payload gets a random icon below.
            rnd_list.add(new NotificationPayload("ACTION_SCAN_TRASH",
                    new SpannableString(context.getString(R.string.notification_message_FCM_TRASH)),
                    0,
                    R.string.clean
            ));
            resourceMessage = "R.string.notif_FCM_Junk";
        }
        if (appState.ramState.shouldNotify()) {
            rnd_list.add(new NotificationPayload("ACTION_SCAN_BOOST",
                    new SpannableString(context.getString(R.string.notification_message_optimize)),
                    0,
                    R.string.execute
            ));
            resourceMessage = "R.string.notif_optimize";
        }
        if (appState.securityState.shouldNotify()) {
            rnd_list.add(new NotificationPayload("ACTION_THREAT",
                    new SpannableString(context.getString(R.string.notification_message_threats)),
                    0,
                    R.string.scan
            ));
            resourceMessage = "R.string.notif_threats";
        }
        if (appState.powerManagerState.shouldNotify(context)) {
            rnd_list.add(new NotificationPayload("ACTION_BATTERY",
                    new SpannableString(context.getString(R.string.notification_message_optimize)),
                    0,
                    R.string.execute
            ));
            resourceMessage = "R.string.notif_optimize";
        }
        NotificationPayload p = null;
        if (!rnd_list.isEmpty()) {
            // The index bounds are 0 and size-1; with a single candidate that one is posted.
            p = rnd_list.get(AppUtils.randomInt(0, rnd_list.size() - 1));
        }
        if (p != null) {
            int[] _random_icons = new int[]{R.drawable.ic_notification_warning,
                    R.drawable.ic_notification_security1, R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2
            };
            int randomIcon = AppUtils.randomInt(0, _random_icons.length - 1);
            p.icon = _random_icons[randomIcon];
            p.event = TYPE;
            p.resourceMessage = resourceMessage;
            postNotification(p);
        }
    }

    /**
     * Needs boostReminder on and notifications enabled. It drops from id 555 to the low-priority
     * -555 when AppState refuses high priority, the priority limit is reached, or
     * lastPackageRestartedTime is too recent. The timestamp is refreshed only on high-priority
     * posts, so a low-priority post does not restart that wait.
     */
    public final void notifyPackageRestarted(String packageName) {
        if (!appState.boostReminder) return;
        if (appState.notificationsDisabled) return;
        notificationId = 555;
        isHighPriority = true;
        if (!appState.canShowHighPriority()) isHighPriority = false;
        if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
        if (appState.isTooRecent(appState.lastPackageRestartedTime)) isHighPriority = false;
        if (!isHighPriority) {
            notificationId *= -1;
        } else {
            appState.lastPackageRestartedTime = System.currentTimeMillis();
        }

        String resourceMessage = "";
        String[] _texts = context.getResources().getStringArray(R.array.notification_app_auto_restarted);

        String span_text = null;
        SpannableString span = null;
        // With a package, entry 0 is used. It is formatted with the app label in guillemets when
        // it contains "%s", and shown unchanged otherwise.
        if (packageName != null) {
            resourceMessage = "R.array.notification_app_auto_restarted[0]";
            //texts можно не рандомить, так как пакет 1 и фраза определенная
            if (!_texts[0].contains("%s")) {
                span_text = _texts[0];
            } else {
                String appName = AppUtils.PackageHelper.getAppLabel(context, packageName);
                // If no label is found, the raw package name is shown in its place.
                if (appName == null) appName = packageName;
                appName = "«" + appName + "»";
                String message = String.format(_texts[0], appName);
                span_text = message;
                span = TextLinkHelper.highlightWords(context, message, new String[]{appName}, R.color.red);
            }
        } else {
            // Необходимо сохранить текст только из диапазона без 0. _texts[0] всегда про имя пакета приложения
            int randomIndex = AppUtils.randomInt(1, _texts.length - 1);
            resourceMessage = "R.array.notification_app_auto_restarted[" + randomIndex + "]";
            String text_notification_app_auto_restarted = _texts[randomIndex];
            span_text = text_notification_app_auto_restarted;
        }
        // The package branch without "%s" and the generic branch leave span null, so their text is
        // wrapped here unstyled.
        if (span == null) span = new SpannableString(span_text);

        int[] _pictures = new int[]{R.drawable.ic_notification_warning, R.drawable.ic_notification_security1,
                R.drawable.ic_notification_junk2};
        int randomIndex2 = AppUtils.randomInt(0, _pictures.length - 1);
        NotificationPayload p = new NotificationPayload("ACTION_SCAN_BOOST", span, _pictures[randomIndex2], R.string.clean);
        p.event = "PACKAGE_RESTARTED";
        p.resourceMessage = resourceMessage;
        postNotification(p);
    }

    /**
     * Needs chargingReminder on and notifications enabled. It posts as id 444 with no downgrade
     * and shows a random entry of the power-connected array as plain text.
     */
    public final void notifyPowerConnected() {
        if (appState.chargingReminder && !appState.notificationsDisabled) {
            notificationId = 444;
            isHighPriority = true;
            String[] _notification_texts = context.getResources().getStringArray(R.array.notification_power_connected);
            int randomIndex1 = AppUtils.randomInt(0, _notification_texts.length - 1);
            String resourceMessage = "R.array.notification_power_connected[" + randomIndex1 + "]";
            String _texts = _notification_texts[randomIndex1];
            SpannableString span = null;
            span = new SpannableString(_texts);

            int[] _pictures = new int[]{R.drawable.ic_notification_battery, R.drawable.ic_notification_security1};
            int randomIndex2 = AppUtils.randomInt(0, _pictures.length - 1);
            // lastPowerConnectedTime is stamped before posting, whether or not postNotification
            // ends up showing anything.
            appState.lastPowerConnectedTime = System.currentTimeMillis();
            NotificationPayload p = new NotificationPayload("ACTION_SCAN_BOOST", span, _pictures[randomIndex2], R.string.clean);
            p.event = "POWER_CONNECTED";
            p.resourceMessage = resourceMessage;
            postNotification(p);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void notifyAppsManager() {
        if (appState.notificationsDisabled) return;
        notificationId = 1555;
        isHighPriority = true;

        String resourceMessage = "R.string.notif_message_apps_manager";
        String _text = context.getString(R.string.notification_message_apps_manager);
        SpannableString span;
        span = new SpannableString(_text);

        int[] _random_icons = new int[]{R.drawable.ic_notification_warning};
        int randomIndex = AppUtils.randomInt(0, _random_icons.length - 1);
        int randomIcon = _random_icons[randomIndex];

        NotificationPayload np = new NotificationPayload("ACTION_APPS_MANAGER", span, randomIcon, R.string.look);
        np.event = "SCHEDULED_APPS_MANAGER";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

    /**
     * Needs junkReminder on and notifications enabled to post as id 1111's scheduled counterpart,
     * id 777, with no downgrade. Both branches reschedule the next junk check, so this method
     * keeps its own cycle going.
     */
    public final void notifyScheduledJunk() {
        if (appState.junkReminder && !appState.notificationsDisabled) {
            notificationId = 777;
            isHighPriority = true;
            String[] _texts = context.getResources().getStringArray(R.array.notification_junk);
            int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
            String resourceMessage = "R.array.notification_junk[" + randomIndex + "]";
            String junkText = _texts[randomIndex];

            SpannableString span = null;
            if (junkText.contains("%s")) {
                // The junk size is random from randomInt(10, 100), not measured. For example, 42
                // becomes "42Mb", which is inserted and highlighted.
                int imitationGarbageSize = AppUtils.randomInt(10, 100);
                junkText = String.format(junkText, imitationGarbageSize + "Mb");
                span = TextLinkHelper.highlightWords(context, junkText,
                        new String[]{imitationGarbageSize + "Mb"},
                        R.color.red
                );
            }
            if (span == null) span = new SpannableString(junkText);

            int[] _icons = new int[]{R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2};
            int randomIndex_icon = AppUtils.randomInt(0, _icons.length - 1);
            int randomIcon = _icons[randomIndex_icon];

            // 9 h = 1000 × 60 × 60 × 9 = 32,400,000 ms. The next check is scheduled before
            // postNotification runs.
            long delayMillis = 1000 * 60 * 60 * 9;
            ForegroundServiceV2.scheduleJunkCheck(context, delayMillis, appState.settings);
            NotificationPayload np = new NotificationPayload("ACTION_SCAN_TRASH", span, randomIcon, R.string.clean);
            np.event = "SCHEDULED_JUNK";
            np.resourceMessage = resourceMessage;
            postNotification(np);
        } else {
            // With the reminder off or notifications disabled, nothing is posted but the check is
            // retried sooner: 4 h + 30 min = 14,400,000 + 1,800,000 = 16,200,000 ms.
            long delayMillis = 1000 * 60 * 60 * 4 + (1000 * 60 * 60 / 2);
            ForegroundServiceV2.scheduleJunkCheck(context, delayMillis, appState.settings);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void notifyScheduledLannoNex(Bundle extras) {
        if (appState.notificationsDisabled) return;
        notificationId = 111;
        isHighPriority = true;

        if (extras == null) {
            // An empty Bundle lets getInt below return the default instead of failing on null.
            extras = new Bundle();
        }
        // Defaults to 1 when the key is absent.
        int countLannoNex = extras.getInt("COUNT_UNUSED_APPS", 1);

        String resourceMessage = "R.string.notif_message_unused_apps";

        int howManyDays = 7;
        // The template takes the count and then the days, e.g. 3 and 7. Only the count's decimal
        // text, "3", is highlighted, so a template that shows the days the same way could
        // highlight that instead.
        String message = String.format(context.getString(R.string.notification_message_unused_apps),
                countLannoNex, howManyDays);
        SpannableString span;
        span = TextLinkHelper.highlightWords(context, message, new String[]{"" + countLannoNex},
                R.color.red
        );

        int[] _random_icons = new int[]{R.drawable.ic_notification_warning};
        int randomIndex = AppUtils.randomInt(0, _random_icons.length - 1);
        int randomIcon = _random_icons[randomIndex];

        NotificationPayload np = new NotificationPayload("ACTION_UNUSED_APPS", span, randomIcon, R.string.check);
        np.event = "SCHEDULED_UNUSED_APPS";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

    /**
     * Follows the shared priority pattern with id 1333, or -1333 when downgraded by
     * canShowHighPriority or the priority limit. Only a high-priority post stamps
     * lastBatteryDiagnosticsTime and sets lastNotificationType to 6.
     */
    public final void notifyBatteryDiagnostics() {
        if (appState.notificationsDisabled) return;
        notificationId = 1333;
        isHighPriority = true;
        if (!appState.canShowHighPriority()) isHighPriority = false;
        if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
        if (!isHighPriority) {
            notificationId *= -1;
        } else {
            appState.lastBatteryDiagnosticsTime = System.currentTimeMillis();
            appState.lastNotificationType = 6;
        }
        String[] _texts = context.getResources().getStringArray(R.array.notification_battery_diagnostics);
        int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
        String resourceMessage = "R.array.notification_battery_diagnostics[" + randomIndex + "]";
        String _text = _texts[randomIndex];
        // The single-entry array means the battery icon is the only pick.
        int[] _random_icons = new int[]{R.drawable.ic_notification_battery};
        int randomIndex3 = AppUtils.randomInt(0, _random_icons.length - 1);
        int randomIcon = _random_icons[randomIndex3];
        SpannableString span = new SpannableString(_text);

        NotificationPayload np = new NotificationPayload("ACTION_BATTERY_DIAGNOSTICS", span, randomIcon, R.string.look);
        np.event = "SCREEN_ON_BATTERY_DIAGNOSTICS";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

    /**
     * Same priority pattern with id 1222 or -1222; high priority stamps lastBigFilesTime and type
     * 5. The text is a random plain entry and the icon one of three.
     */
    public final void notifyBigFiles() {
        if (appState.notificationsDisabled) return;
        notificationId = 1222;
        isHighPriority = true;
        if (!appState.canShowHighPriority()) isHighPriority = false;
        if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
        if (!isHighPriority) {
            notificationId *= -1;
        } else {
            appState.lastBigFilesTime = System.currentTimeMillis();
            appState.lastNotificationType = 5;
        }
        String[] _texts = context.getResources().getStringArray(R.array.notification_big_files);
        int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
        String resourceMessage = "R.array.notification_big_files[" + randomIndex + "]";
        String _text = _texts[randomIndex];
        int[] _random_icons = new int[]{R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2,
                R.drawable.ic_notification_big_files};
        int randomIndex3 = AppUtils.randomInt(0, _random_icons.length - 1);
        int randomIcon = _random_icons[randomIndex3];
        SpannableString span = new SpannableString(_text);

        NotificationPayload np = new NotificationPayload("ACTION_BIG_FILES", span, randomIcon, R.string.scan);
        np.event = "SCREEN_ON_BIG_FILES";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

    /**
     * Needs duplicateImagesNotificationsEnabled as well as enabled notifications. It uses id 1444
     * or -1444, and a high-priority post stamps lastDuplicateImagesTime and type 7.
     */
    public final void notifyDuplicateImages() {
        if (appState.duplicateImagesNotificationsEnabled && !appState.notificationsDisabled) {
            notificationId = 1444;
            isHighPriority = true;
            if (!appState.canShowHighPriority()) isHighPriority = false;
            if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
            if (!isHighPriority) {
                notificationId *= -1;
            } else {
                appState.lastDuplicateImagesTime = System.currentTimeMillis();
                appState.lastNotificationType = 7;
            }
            String[] _texts = context.getResources().getStringArray(R.array.notification_duplicate_images);
            int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
            String _text = _texts[randomIndex];
            String resourceMessage = "R.array.notification_duplicate_images[" + randomIndex + "]";

            SpannableString span = new SpannableString(_text);

            int[] _random_icons = new int[]{R.drawable.ic_notification_junk2};
            int randomIndex3 = AppUtils.randomInt(0, _random_icons.length - 1);
            int randomIcon = _random_icons[randomIndex3];

            NotificationPayload np = new NotificationPayload("ACTION_DUPLICATE_IMAGES", span, randomIcon, R.string.clear);
            np.event = "SCREEN_ON_DUPLICATE_IMAGES";
            np.resourceMessage = resourceMessage;
            postNotification(np);
        }
    }

    /**
     * Uses the same junk array and random-size formatting as notifyScheduledJunk. It differs in
     * using id 1111, allowing a downgrade to -1111, stamping lastJunkTime and type 3 on high
     * priority, and not rescheduling anything.
     */
    public final void notifyScanTrash() {
        if (appState.notificationsDisabled) return;

        notificationId = 1111;
        isHighPriority = true;
        if (!appState.canShowHighPriority()) isHighPriority = false;
        if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
        if (!isHighPriority) {
            notificationId *= -1;
        } else {
            appState.lastJunkTime = System.currentTimeMillis();
            appState.lastNotificationType = 3;
        }
        String[] _texts = context.getResources().getStringArray(R.array.notification_junk);
        int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
        String resourceMessage = "R.array.notification_junk[" + randomIndex + "]";
        String junkText = _texts[randomIndex];

        SpannableString span = null;
        if (junkText.contains("%s")) {
            int imitationGarbageSize = AppUtils.randomInt(10, 100);
            junkText = String.format(junkText, imitationGarbageSize + "Mb");
            span = TextLinkHelper.highlightWords(context, junkText,
                    new String[]{imitationGarbageSize + "Mb"},
                    R.color.red
            );
        }
        // Unlike notifyScheduledJunk, a security icon is also in the pick.
        int[] _icons = new int[]{R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2
                , R.drawable.ic_notification_security1};
        int randomIndex_icon = AppUtils.randomInt(0, _icons.length - 1);
        int randomIcon = _icons[randomIndex_icon];

        // если span == null тогда отправляем предыдущий результат без span
        if (span == null) span = new SpannableString(junkText);

        NotificationPayload np = new NotificationPayload("ACTION_SCAN_TRASH", span, randomIcon, R.string.clean);
        np.event = "SCREEN_ON_JUNK";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

    /**
     * Needs boostReminder on and notifications enabled. It uses id 555, the same id as
     * notifyPackageRestarted, or -555 when downgraded. A high-priority post stamps lastBoostTime
     * and type 2.
     */
    public final void notifyOptimize() {
        if (appState.boostReminder && !appState.notificationsDisabled) {
            notificationId = 555;
            isHighPriority = true;
            if (!appState.canShowHighPriority()) isHighPriority = false;
            if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
            if (!isHighPriority) {
                notificationId *= -1;
            } else {
                appState.lastBoostTime = System.currentTimeMillis();
                appState.lastNotificationType = 2;
            }
            String resourceMessage;
            String text;
            SpannableString span = null;
            int[] picturesIndexes;
            int randomIndex2;
            // Example: a level of 40 picks a low-battery RAM text that can show the level. A level
            // of 80 picks a RAM text that can show a random count from randomInt(3, 6), e.g. "4",
            // highlighted in red.
            if (appState.batteryState.level <= 50f) {
                String[] text_low = context.getResources().getStringArray(R.array.notification_battery_low_ram);
                int randomIndex1 = AppUtils.randomInt(0, text_low.length - 1);
                resourceMessage = "R.array.notification_battery_low_ram[" + randomIndex1 + "]";
                text = text_low[randomIndex1];

                if (text.contains("%s")) {
                    text = String.format(text, appState.batteryState.level + "%");
                    span = TextLinkHelper.highlightWords(context, text, new String[]{appState.batteryState.level + "%"},
                            R.color.red
                    );
                }
                picturesIndexes = new int[]{R.drawable.ic_notification_warning, R.drawable.ic_notification_battery};
                randomIndex2 = AppUtils.randomInt(0, picturesIndexes.length - 1);
            } else {
                String[] texts = context.getResources().getStringArray(R.array.notification_ram);
                int randomIndex1 = AppUtils.randomInt(0, texts.length - 1);
                resourceMessage = "R.array.notification_ram[" + randomIndex1 + "]";
                text = texts[randomIndex1];

                if (text.contains("%s")) {
                    int howmuch = AppUtils.randomInt(3, 6);
                    text = String.format(text, "" + howmuch);
                    span = TextLinkHelper.highlightWords(context, text, new String[]{"" + howmuch},
                            R.color.red
                    );
                }
                picturesIndexes = new int[]{R.drawable.ic_notification_warning, R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2, R.drawable.ic_notification_battery};
                randomIndex2 = AppUtils.randomInt(0, picturesIndexes.length - 1);
            }
            if (span == null) span = new SpannableString(text);
            int randomIcon = picturesIndexes[randomIndex2];

            NotificationPayload np = new NotificationPayload("ACTION_SCAN_BOOST", span, randomIcon, R.string.scan);
            np.event = "SCREEN_ON_OPTIMIZE";
            np.resourceMessage = resourceMessage;
            postNotification(np);
        }
    }

    /**
     * Needs threatNotificationsEnabled and enabled notifications. It uses id 888 or -888, and a
     * high-priority post stamps lastThreatTime and type 1. The text is a plain random entry, shown
     * with one of two security icons.
     */
    public final void notifyThreats() {

        if (appState.threatNotificationsEnabled && !appState.notificationsDisabled) {
            notificationId = 888;
            isHighPriority = true;
            if (!appState.canShowHighPriority()) isHighPriority = false;
            if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
            if (!isHighPriority) {
                notificationId *= -1;
            } else {
                appState.lastThreatTime = System.currentTimeMillis();
                appState.lastNotificationType = 1;
            }
            String[] _texts = context.getResources().getStringArray(R.array.notification_security);
            int randomIndex1 = AppUtils.randomInt(0, _texts.length - 1);
            String _text = _texts[randomIndex1];
            String resourceMessage = "R.array.notification_security[" + randomIndex1 + "]";

            SpannableString span = new SpannableString(_text);

            int[] actionIcons = new int[]{R.drawable.ic_notification_security1, R.drawable.ic_notification_security2};
            int randomIndex = AppUtils.randomInt(0, actionIcons.length - 1);
            int randomIcon = actionIcons[randomIndex];

            NotificationPayload np = new NotificationPayload("ACTION_THREAT", span, randomIcon, R.string.check);
            np.event = "SCREEN_ON_THREATS";
            np.resourceMessage = resourceMessage;
            postNotification(np);
        }
    }

    /**
     * Shares id 111 with notifyScheduledLannoNex but can downgrade to -111. A high-priority post
     * stamps lastLannoNexTime and type 4, and the text is a random plain entry from the
     * unused-apps array.
     */
    public final void notifyLannoNex() {
        if (appState.notificationsDisabled) return;

        notificationId = 111;
        isHighPriority = true;
        if (!appState.canShowHighPriority()) isHighPriority = false;
        if (!appState.isPriorityLimitNotReached()) isHighPriority = false;
        if (!isHighPriority) {
            notificationId *= -1;
        } else {
            appState.lastLannoNexTime = System.currentTimeMillis();
            appState.lastNotificationType = 4;
        }
        String[] _texts = context.getResources().getStringArray(R.array.notification_unused_apps);

        int randomIndex = AppUtils.randomInt(0, _texts.length - 1);
        String resourceMessage = "R.array.notification_unused_apps[" + randomIndex + "]";
        String _text = _texts[randomIndex];
        int[] _random_icons = new int[]{R.drawable.ic_notification_junk1, R.drawable.ic_notification_junk2};
        int randomIndex3 = AppUtils.randomInt(0, _random_icons.length - 1);
        int randomIcon = _random_icons[randomIndex3];
        SpannableString span = new SpannableString(_text);

        NotificationPayload np = new NotificationPayload("ACTION_UNUSED_APPS", span, randomIcon, R.string.scan);
        np.event = "SCREEN_ON_UNUSED_APPS";
        np.resourceMessage = resourceMessage;
        postNotification(np);
    }

}
