/*
 * Static helpers shared by the service tests, each working on the current Robolectric application.
 * Every helper that sends or starts something then runs the main looper until it is empty, so
 * callers can assert straight after. Notification, alarm and battery state are read and written
 * through Robolectric shadows rather than real system services.
 */
package com.beltalor.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.beltalor.base.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Executor;

import app.ui.AppState;

/**
 * What the service tests share: a WorkManager for this test's application (the manifest's startup
 * provider does not run under Robolectric), the running service, and the system's broadcasts.
 */
final class ServiceTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppState state() {
        // The cast to App ties these tests to the manifest's App as the application class; the
        // AppState returned is the same object App holds, so writes take effect at once.
        return ((App) app()).appState;
    }

    /** WorkManager on an in-memory database that runs its tasks at once on the calling thread. */
    static void initWorkManager() {
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        // setDelegate installs this as the instance WorkManager.getInstance returns, replacing any
        // earlier test's.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), config, new WorkManagerTaskExecutor(direct), true));
    }

    static ServiceController<ForegroundServiceV2> startService() {
        // Only create() runs, not a start command, so tests see what onCreate sets up; callers use
        // the returned controller to deliver commands later.
        ServiceController<ForegroundServiceV2> controller = Robolectric.buildService(ForegroundServiceV2.class).create();
        idle();
        return controller;
    }

    static void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; idle() runs the receivers before
        // the caller asserts.
        app().sendBroadcast(intent);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent battery(int level, int plugged) {
        // The capacity property is set too, so code reading the level through BatteryManager sees
        // the same value as the extras. Scale 100 makes level a percentage: level 20 gives 20/100
        // = 20%. Temperature is in tenths of a degree Celsius, so 300 is 30.0 °C.
        shadowOf(app().getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
    }

    static NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    static Notification notice(int id) {
        // Returns null when nothing with that id is showing, which the tests' assertNull checks
        // rely on.
        return shadowOf(notifications()).getNotification(id);
    }

    /** The intent a tap on the notice opens. */
    static Intent opens(Notification notification) {
        // Throws a NullPointerException if the notice has no content intent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The alarm set for this action, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        // The loop never breaks, so the last matching alarm in the list is returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) found = alarm;
        }
        return found;
    }
}
