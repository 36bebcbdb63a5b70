/*
 * Builds Android notifications and their channels from a set of flags, and posts them.
 * createServiceNotification and createActivityNotification are presets over buildNotification,
 * which picks a channel id and sound, creates the channel on API 26 and above, sets up a
 * NotificationCompat.Builder and attaches custom layouts plus a content PendingIntent from
 * createPendingIntent. showNotification posts a built notification and reports whether notify
 * threw.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ads.AppUtils;

import com.beltalor.R;
import com.beltalor.splash.SplashActivity;

public final class NotificationHelper {
    /**
     * The service preset uses fixed collapsed and expanded layouts, passes expandedLayoutId as the
     * heads-up view, and gets no content intent because both intent and type are null.
     */
    public static Notification createServiceNotification(Context context, int expandedLayoutId, int ringtoneId, Boolean isHighImportance, String channelId, PendingIntent fullScreenIntent) {
        return buildNotification(
                context,
                R.drawable.ic_small_foreground_service,
                ringtoneId,
                isHighImportance,
                false,
                false,
                null,
                null,
                R.layout.layout_notification_content_view,
                R.layout.layout_notification_big_content_view,
                expandedLayoutId,
                channelId,
                fullScreenIntent
        );
    }

    /**
     * The activity preset is silent (ringtone -1), high importance, ongoing and foreground-styled,
     * opens SplashActivity when tapped, and passes bigLayoutId as the collapsed view with no
     * expanded or heads-up view.
     */
    public static Notification createActivityNotification(Context context, int smallIconId, int bigLayoutId) {
        return buildNotification(
                context,
                smallIconId,
                -1,
                true,
                true,
                true,
                new Intent(context, SplashActivity.class),
                "TYPE_ACTIVITY",
                bigLayoutId,
                0,
                0,
                null,
                null
        );
    }

    public static Notification buildNotification(Context context, int smallIconId, int ringtoneId, Boolean isHighImportance, Boolean isForegroundService, Boolean isOngoing, Intent intent, String intentType, int contentView, int bigContentView, int headsUpContentView, String channelId, PendingIntent fullScreenIntent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The channel id is picked by precedence: IMPORTANCE_DEFAULT_, replaced by
        // IMPORTANCE_HIGH_ when high, then by FOREGROUND_SERVICE_ when foreground, and finally by
        // channelId when one is given. Each built-in id ends with the version code, so a new
        // version code gives a new id.
        String channelName = util.StringConcat.builder("IMPORTANCE_DEFAULT_").append(AppUtils.getVersionCode(context)).toString();
        // The package name is used both as the channel's visible name and as its description.
        String channelDescription = context.getPackageName();
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        if (isHighImportance) {
            channelName = util.StringConcat.builder("IMPORTANCE_HIGH_").append(AppUtils.getVersionCode(context)).toString();
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        if (isForegroundService) {
            channelName = util.StringConcat.builder("FOREGROUND_SERVICE_").append(AppUtils.getVersionCode(context)).toString();
        }

        if (channelId != null) channelName = channelId;

        // A negative id means no sound, zero the default sound, anything else a raw resource
        Uri soundUri = null;
        if (ringtoneId < 0) {
            soundUri = null;
        } else if (ringtoneId == 0) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            soundUri = Uri.parse(util.StringConcat.builder("android.resource://").append(context.getPackageName()).append("/").append(ringtoneId).toString());
        }

        // Channels exist only from API 26; on older versions the builder's priority and sound
        // settings take effect instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelName, channelDescription, importance);
            channel.setDescription(context.getPackageName());
            // A silent channel also has vibration off, while a channel with sound vibrates.
            if (soundUri == null) {
                channel.setSound(null, null);
                channel.enableVibration(false);
            } else {
                channel.setSound(soundUri, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                channel.enableVibration(true);
            }
            // Creating a channel whose id already exists does not change its importance or sound,
            // so new settings need a new id.
            notificationManager.createNotificationChannel(channel);
        }

        // The builder targets the same id the channel was created under, so the notification lands
        // in that channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        builder.setAutoCancel(true);
        builder.setOngoing(isOngoing);

        // Foreground notifications are forced silent and grouped under FOREGROUND as a non-summary
        // child with GROUP_ALERT_SUMMARY, so the child does not alert; soundUri is not used on
        // this path.
        if (isForegroundService) {
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                    .setGroup("FOREGROUND")
                    .setGroupSummary(false)
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSilent(true);
        } else {
            if (isHighImportance) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                // setDefaults(0) drops the default sound, vibration and light flags, leaving only
                // the explicit soundUri.
                builder.setDefaults(0);
                builder.setSilent(false);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_LOW);
                // VISIBILITY_SECRET keeps low-priority notifications off the secure lock screen.
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
            }
            Log.i("TEST_", "ringURI: " + soundUri);
            builder.setSound(soundUri);
        }

        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        // A small icon id of 0 falls back to the launcher icon.
        builder.setSmallIcon(smallIconId == 0 ? R.mipmap.ic_launcher : smallIconId);

        PendingIntent pendingIntent = createPendingIntent(context, intent, intentType);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // Each custom layout is applied only for a positive resource id, so 0 keeps the standard
        // view for that slot.
        if (contentView > 0) {
            RemoteViews contentViewLayout = new RemoteViews(context.getPackageName(), contentView);
            builder.setCustomContentView(contentViewLayout);
        }

        if (bigContentView > 0) {
            RemoteViews bigContentViewLayout = new RemoteViews(context.getPackageName(), bigContentView);
            builder.setCustomBigContentView(bigContentViewLayout);
        }

        if (headsUpContentView > 0) {
            RemoteViews headsUpContentViewLayout = new RemoteViews(context.getPackageName(), headsUpContentView);
            builder.setCustomHeadsUpContentView(headsUpContentViewLayout);
        }

        Notification notification = builder.build();
        // Set on the built Notification rather than through the builder; a null value leaves no
        // full-screen intent.
        notification.fullScreenIntent = fullScreenIntent;
        return notification;
    }

    public static PendingIntent createPendingIntent(Context context, Intent intent, String intentType) {
        if (intent != null) {
            // These flags start the activity in a new task that replaces any existing one; they
            // matter only for activity intents.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (intentType != null) {
            // A null type or any string other than these three yields null, and the notification
            // then gets no content intent.
            switch (intentType) {
                case "TYPE_SERVICE":
                    // All three use request code 0 with FLAG_UPDATE_CURRENT, so an intent matching
                    // an earlier one (same action, data and component) reuses that PendingIntent
                    // and replaces its extras.
                    return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                case "TYPE_ACTIVITY":
                    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                case "TYPE_BROADCAST":
                    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }
        }

        return null;
    }

    public static Boolean showNotification(Context context, Notification notification, int notificationId) {
        // true only means notify returned without throwing; a null notification or any exception
        // gives false.
        if (notification == null) return false;

        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notification);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
