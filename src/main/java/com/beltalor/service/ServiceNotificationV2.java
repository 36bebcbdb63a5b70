/*
 * Builds notices that display a target intent's extras on a custom heads-up layout. It also clears
 * every id listed in NotificationManagerHelper.shownNotificationIds. Building and clearing share
 * only that id list, so whatever code records ids there decides what cancelShownNotifications
 * removes.
 */
package com.beltalor.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.beltalor.R;

import app.notification.NotificationHelper;
import app.notification.NotificationManagerHelper;

/**
 * Builds the alert notices of NotificationManagerHelper: message, button text and picture come
 * from the extras of the target intent, and a tap opens that intent.
 */
public final class ServiceNotificationV2 {

    /**
     * Extras read from target: "textMessage" (CharSequence), "r_text_button" (string res) and
     * "r_drawable" (drawable res, 0 hides the picture). The target is also the full-screen intent.
     */
    public static Notification buildNotification(Context context, Intent target, boolean highPriority, String channelId) {
        PendingIntent pendingIntent = NotificationHelper.createPendingIntent(context, target, "TYPE_ACTIVITY");
        Notification notification = NotificationHelper.createServiceNotification(context,
                R.layout.layout_notification_heads_up_view, -1, highPriority, channelId, pendingIntent);
        // The same PendingIntent is set as contentIntent, so a tap on the notice fires it as well.
        notification.contentIntent = pendingIntent;

        CharSequence message = target.getCharSequenceExtra("textMessage");
        int buttonText = target.getIntExtra("r_text_button", 0);
        int drawable = target.getIntExtra("r_drawable", 0);
        // All three RemoteViews are filled in the same way, so the collapsed, expanded and
        // heads-up forms match. This needs createServiceNotification to have set all three.
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView, notification.headsUpContentView}) {
            views.setTextViewText(R.id.tv_message, message);
            // With 0, no button text was given, and the layout's own label stays.
            if (buttonText != 0) views.setTextViewText(R.id.bt_action, context.getString(buttonText));
            if (drawable != 0) {
                views.setImageViewResource(R.id.icon, drawable);
            } else {
                // GONE, unlike INVISIBLE, frees the icon's space in the layout.
                views.setViewVisibility(R.id.icon, View.GONE);
            }
        }
        return notification;
    }

    /** Called when the app comes to the front: removes every notice posted so far. */
    public static void cancelShownNotifications(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        for (Integer id : NotificationManagerHelper.shownNotificationIds) {
            manager.cancel(id);
        }
        // The list is emptied after cancelling, so these ids are not cancelled again next time.
        NotificationManagerHelper.shownNotificationIds.clear();
    }
}
