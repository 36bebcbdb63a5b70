/*
 * Drives a home-screen widget that shows storage usage as a 0–100 progress bar plus a percentage
 * label, and opens MainActivity when tapped. Static helpers check pin support, check for existing
 * instances and ask the launcher to pin one, attaching a broadcast of
 * "ACTION_PIN_APP_WIDGET_SUCCESS" that ActivityInstallAppWidget waits for. onEnabled sends that
 * same action and, when pinSource was set by the install screen, stores a flag in package-named
 * preferences that onDisabled removes. Each onUpdate schedules an exact alarm one minute ahead
 * that rebroadcasts ACTION_APPWIDGET_UPDATE for all instances, so refreshes repeat about once a
 * minute.
 */
package com.beltalor.add_widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import app.ads.AppUtils;

public class MyWidgetProvider extends AppWidgetProvider {
    /**
     * Static, so it lives only as long as the process; a widget added after the process restarts
     * sees null here.
     */
    public static String pinSource;


    /**
     * Returns false below API 26, where requestPinAppWidget does not exist; otherwise the
     * launcher's answer.
     */
    public static Boolean isPinSupported(Context context) {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            result = appWidgetManager.isRequestPinAppWidgetSupported();
        }

        return result;
    }


    /**
     * True only when pinning is supported and at least one instance id exists, so on a launcher
     * without pin support it reports false even if widgets were placed by hand.
     */
    public static Boolean isWidgetInstalled(Context context) {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if(appWidgetManager.isRequestPinAppWidgetSupported()) {
                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
                if(ids.length > 0)
                    result = true;
            }
        }


        return result;
    }

    public static Boolean requestPin(Context context) {
        Boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                if(appWidgetManager.isRequestPinAppWidgetSupported()) {
                    // FLAG_IMMUTABLE satisfies the mutability flag Android 12+ requires, and
                    // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of
                    // making another.
                    Intent pinIntent = new Intent("ACTION_PIN_APP_WIDGET_SUCCESS");
                    int requestCode = 0;
                    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, pinIntent, flags);
                    // The null bundle passes no extras; the result says whether the launcher
                    // accepted the request, not whether the user confirmed it.
                    result = appWidgetManager.requestPinAppWidget(new ComponentName(context, MyWidgetProvider.class), null, pendingIntent);
                }
            }
        } catch (Exception e) {
        }


        return result;
    }


    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        int i = appWidgetIds.length;
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);

        // The preferences file is named after the package and opened in MODE_PRIVATE, the same
        // file onEnabled writes.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("KEY_INSTALLED_APP_WIDGET_SUCCESS").apply();

    }


    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);

        // onEnabled runs when the first instance is added, so this broadcast also tells the
        // install screen that pinning succeeded.
        final Intent viewIntent = new Intent("ACTION_PIN_APP_WIDGET_SUCCESS");
        context.sendBroadcast(viewIntent);


        // The flag is written only when pinSource was set in this process and the flag is not
        // already true, avoiding a redundant write.
        if(pinSource != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if(!sharedPreferences.getBoolean("KEY_INSTALLED_APP_WIDGET_SUCCESS", false))
                sharedPreferences.edit().putBoolean("KEY_INSTALLED_APP_WIDGET_SUCCESS", true).apply();
        }

    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {

            switch (intent.getAction()) {}
        }

        // The base class routes update, delete, enable and disable broadcasts to the matching
        // callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        try {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
            Intent intent = new Intent(context, MyWidgetProvider.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            int requestCode = 1;
            // A one-shot mutable PendingIntent with requestCode 1; cancel first removes any alarm
            // already scheduled for an equal intent, so repeated updates leave one pending alarm.
            int flags = PendingIntent.FLAG_ONE_SHOT;

            flags = flags | PendingIntent.FLAG_MUTABLE;

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
            alarmManager.cancel(pendingIntent);
            // 1 × 60 × 1000 = 60 000 ms, so the next update is due one minute from now in
            // wall-clock (RTC) time.
            long triggerAtMillis = System.currentTimeMillis() + (1 * 60 * 1000);        // every 1 minutes
            int type = AlarmManager.RTC;
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        long usedPercent = AppUtils.MemoryStorageHelper.getStorageUsagePercent(0);
        // The long from getStorageUsagePercent is truncated to int; for example 73 sets the bar to
        // 73 of max 100 and the label to "73%".
        int progress = (int)usedPercent;		// from 0 to 100
        int max = 100;
        // Updating by component name applies these views to every placed instance at once.
        ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_storage);
        remoteViews.setProgressBar(R.id.progressStorageUsed, max, progress,false);
        remoteViews.setTextViewText(R.id.tv_PERCENT, progress + "%");

        // set ID
        final String ACTION_SET_ID = "ACTION_APP_WIDGET_STORAGE";

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(ACTION_SET_ID);
        // NEW_TASK is needed because the launch comes from outside an activity; CLEAR_TOP drops
        // activities above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int requestCode = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        flags = flags | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);

        remoteViews.setOnClickPendingIntent(R.id.view, pendingIntent);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }


    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, final int[] newWidgetIds) {

        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

}
