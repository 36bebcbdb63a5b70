/*
 * Exposes the listener that the system binds through a static field. The field is set on connect
 * and cleared on disconnect, so callers must check it for null. getNotificationsByPackage takes a
 * snapshot of the active notifications grouped by package. cancelNotifications works from that
 * snapshot, cancels only the clearable entries of the chosen packages and returns the count.
 */
package com.beltalor.service;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification listener for the notification cleaner. While the system keeps it connected,
 * {@link #instance} points at it, so the cleaner can list and cancel the active notifications.
 */
public class MyNotificationListenerService extends NotificationListenerService {

    /** Read by the permission screens and discarded. */
    public static int DEFAULT_VALUE = 0;

    /** The connected listener, or null while the system has not bound it. */
    public static MyNotificationListenerService instance;

    /** True when the user has given this app notification-listener access. */
    public static boolean isListenerEnabled(Context context) {
        // The enabled set lists the packages the user has granted listener access. This checks for
        // this app's own package name.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Set only after super returns, so callers see the instance once the system has finished
        // connecting it.
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Cleared so that callers stop using a listener the system no longer serves.
        instance = null;
    }

    /** Active notifications grouped by package name, in the order the system lists them. */
    public Map<String, List<StatusBarNotification>> getNotificationsByPackage() {
        // LinkedHashMap keeps packages in first-seen order. For example, notifications A1, B1, A2
        // give {A=[A1, A2], B=[B1]}.
        Map<String, List<StatusBarNotification>> result = new LinkedHashMap<>();
        StatusBarNotification[] active = getActiveNotifications();
        // getActiveNotifications can give null. That case yields an empty map instead of throwing
        // in the loop.
        if (active == null) return result;
        for (StatusBarNotification sbn : active) {
            List<StatusBarNotification> list = result.get(sbn.getPackageName());
            if (list == null) {
                list = new ArrayList<>();
                result.put(sbn.getPackageName(), list);
            }
            list.add(sbn);
        }
        return result;
    }

    /** Cancels every clearable notification of the given packages; returns how many were cancelled. */
    public int cancelNotifications(Collection<String> packageNames) {
        int count = 0;
        Map<String, List<StatusBarNotification>> byPackage = getNotificationsByPackage();
        for (String packageName : packageNames) {
            List<StatusBarNotification> list = byPackage.get(packageName);
            // Packages with no active notification are skipped.
            if (list == null) continue;
            for (StatusBarNotification sbn : list) {
                // Notices that cannot be cleared, such as ongoing ones, are left alone and not
                // counted.
                if (!sbn.isClearable()) continue;
                // Cancels by key, so exactly this notification is removed, with its tag and id.
                cancelNotification(sbn.getKey());
                count++;
            }
        }
        return count;
    }
}
