/*
 * Tests that ForegroundServiceV2 posts the right notice for each system broadcast, alarm and
 * WorkManager job. Each notice's intent opens MainActivity with an action and an "event" extra,
 * and some carry further extras. ServiceTestSupport helpers start the service, send broadcasts,
 * find posted notices by id and scheduled alarms by action. The scheduled paths run in two steps,
 * as on a device. Firing the alarm or work only records a service start intent, which the test
 * then delivers through the controller's startCommand.
 */
package com.beltalor.service;

import static com.beltalor.service.ServiceTestSupport.alarmFor;
import static com.beltalor.service.ServiceTestSupport.app;
import static com.beltalor.service.ServiceTestSupport.battery;
import static com.beltalor.service.ServiceTestSupport.broadcast;
import static com.beltalor.service.ServiceTestSupport.idle;
import static com.beltalor.service.ServiceTestSupport.initWorkManager;
import static com.beltalor.service.ServiceTestSupport.notice;
import static com.beltalor.service.ServiceTestSupport.opens;
import static com.beltalor.service.ServiceTestSupport.startService;
import static com.beltalor.service.ServiceTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.beltalor.aboutus.ActivityAboutUs;
import com.beltalor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

/** J40: the notices each system event and schedule posts, each opening MainActivity with its action. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Before
    public void setUp() {
        initWorkManager();
        // Lets the service schedule exact alarms, whose trigger times fire() checks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static void assertNotice(int id, String action, String event) {
        // opens() reads the intent the notice will start, so action, target and event are checked
        // without tapping.
        Intent opens = opens(notice(id));
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(action, opens.getAction());
        assertEquals(event, opens.getStringExtra("event"));
    }

    @Test
    public void systemEventsPostTheirNotices() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The package is installed first, so the restart and added broadcasts refer to an app the
        // package manager knows.
        shadowOf(app().getPackageManager()).installPackage(game);
        startService();

        broadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:com.example.game")));
        assertNotice(555, "ACTION_SCAN_BOOST", "PACKAGE_RESTARTED");

        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotice(444, "ACTION_SCAN_BOOST", "POWER_CONNECTED");

        // The battery state is sent sticky and the looper drained, so the service's battery
        // handling has run before the notice is read.
        app().sendStickyBroadcast(battery(20, 0));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotice(999, "ACTION_BATTERY", "BATTERY_CHANGED_LOW");

        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Install and removal share id 222, so the removal notice below replaces the install one.
        assertNotice(222, "ACTION_SCAN_TRASH", "APP_INSTALLED");
        assertEquals("com.example.game", opens(notice(222)).getStringExtra("packageName"));

        // The package is removed before the broadcast, as the system does, so the service sees it
        // gone.
        shadowOf(app().getPackageManager()).removePackage("com.example.game");
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        assertNotice(222, "ACTION_SCAN_TRASH", "APP_REMOVE");

        // Push messages reach the service only from senders holding the messaging permission.
        shadowOf(app()).grantPermissions("com.google.android.c2dm.permission.SEND");
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ACTION", "ACTION_WARNING_FCM"));
        assertEquals("FCM", opens(notice(666)).getStringExtra("event"));
    }

    @Test
    public void alarmSchedulesPostTheirNotices() {
        state().settings.nightMode = false;
        ServiceController<ForegroundServiceV2> service = startService();
        AlarmManager alarms = app().getSystemService(AlarmManager.class);

        // Expected delays are 9 hours, 4 days and 24 hours, each checked to within a minute.
        fire(service, alarms, "ACTION_WARNING_SCHEDULED_JUNK", 9 * 3600000L);
        assertNotice(777, "ACTION_SCAN_TRASH", "SCHEDULED_JUNK");

        fire(service, alarms, "ACTION_WARNING_SCHEDULED_APPS_MANAGER", 4 * 24 * 3600000L);
        assertNotice(1555, "ACTION_APPS_MANAGER", "SCHEDULED_APPS_MANAGER");

        fire(service, alarms, "ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER", 24 * 3600000L);
        assertEquals("SCHEDULED_NOTIFICATION", opens(notice(666)).getStringExtra("event"));
        // Each run plans the next one.
        assertNotNull(alarmFor("ACTION_SCHEDULED_NOTIFICATION_ALARM_MANAGER"));
    }

    @Test
    public void workSchedulePostsTheDailyNotice() throws Exception {
        ServiceController<ForegroundServiceV2> service = startService();

        List<WorkInfo> daily = WorkManager.getInstance(app())
                .getWorkInfosForUniqueWork("ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER").get();
        assertEquals(1, daily.size());
        assertEquals(WorkInfo.State.ENQUEUED, daily.get(0).getState());
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app());
        String id = daily.get(0).getId().toString();
        // The daily work waits 24 hours (86,400,000 ms) before its first run.
        assertEquals(24 * 3600000L, workManager.getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay);

        // What the system's job scheduler does once the delay has passed.
        workManager.startWork(id);
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals("ACTION_SCHEDULED_NOTIFICATION_WORK_MANAGER", started.getAction());
        // Delivers the started intent the way the system would; the notice appears only after this
        // command.
        service.withIntent(started).startCommand(0, 1);
        assertEquals("SCHEDULED_NOTIFICATION", opens(notice(666)).getStringExtra("event"));
    }

    @Test
    public void openingTheAppClearsTheNotices() {
        startService();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotNull(notice(444));

        // Opening any activity, here the about screen, clears posted notices; the control panel
        // notice 746 remains.
        Robolectric.buildActivity(ActivityAboutUs.class).setup();
        idle();

        assertNull(notice(444));
        assertNotNull(notice(746));
    }

    /** Checks the alarm's delay, lets it go off and hands the service what the system starts it with. */
    private static void fire(ServiceController<ForegroundServiceV2> service, AlarmManager alarms, String action, long delay) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(action);
        // Milliseconds from now until the alarm goes off, compared with the expected delay within
        // a 60,000 ms tolerance.
        long late = alarm.triggerAtTime - System.currentTimeMillis();
        assertEquals(delay, late, 60000);
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(action, started.getAction());
        // Firing only records a service start, so the intent is passed to startCommand to make the
        // service handle it.
        service.withIntent(started).startCommand(0, 1);
    }
}
