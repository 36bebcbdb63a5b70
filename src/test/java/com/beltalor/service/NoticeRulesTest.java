/*
 * Robolectric tests that drive ForegroundServiceV2 through system broadcasts and check, by
 * notification id, which notices it posts. Each test starts the service with ServiceTestSupport,
 * sends a broadcast, and runs the main looper so receivers finish before the shadow
 * NotificationManager is read. Time rules are reached by writing timestamps straight into the
 * shared AppState rather than by waiting. setUp gives every test a WorkManager and allows exact
 * alarms. tearDown clears the static billing fields the premium test sets. Within a test, posted
 * notices stay until cancelled, which is why the charger test calls cancelAll before checking that
 * a repeat posts nothing.
 */
package com.beltalor.service;

import static com.beltalor.service.ServiceTestSupport.alarmFor;
import static com.beltalor.service.ServiceTestSupport.app;
import static com.beltalor.service.ServiceTestSupport.battery;
import static com.beltalor.service.ServiceTestSupport.broadcast;
import static com.beltalor.service.ServiceTestSupport.idle;
import static com.beltalor.service.ServiceTestSupport.initWorkManager;
import static com.beltalor.service.ServiceTestSupport.notice;
import static com.beltalor.service.ServiceTestSupport.notifications;
import static com.beltalor.service.ServiceTestSupport.opens;
import static com.beltalor.service.ServiceTestSupport.startService;
import static com.beltalor.service.ServiceTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.beltalor.aboutus.ActivityAboutUs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Collections;

import app.ads.BillingManager;

/** J40 rules: which notice each event posts, the cool-downs, the reminder switches and premium. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {

    /**
     * One hour in milliseconds (60 × 60 × 1000), the unit of System.currentTimeMillis(), against
     * which the tests backdate timestamps.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        // Called per test so the WorkManager is bound to this test's application instance.
        initWorkManager();
        // Makes AlarmManager.canScheduleExactAlarms() report true, so code that checks it before
        // setting an exact alarm goes ahead; the reminder test reads that alarm back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        // These statics outlive the test; clearing them keeps the purchase set in the premium
        // test, and the BillingManager built with it, from reaching later tests.
        BillingClientImpl.ownedForTest = null;
        BillingManager.instance = null;
    }

    /**
     * A sticky ACTION_BATTERY_CHANGED is also kept for later registerReceiver(null, …) reads. The
     * looper is then run for what is queued now and for a further second of clock, so posts
     * delayed by up to a second also run.
     */
    private static void lowBattery(int level, int plugged) {
        app().sendStickyBroadcast(battery(level, plugged));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void chargerNoticeWaitsOutItsCoolDownAndNeedsABoost() {
        startService();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotNull(notice(444));

        // Cancelling first means the next assertNull checks that the second connect posted
        // nothing, not merely that the old notice is gone.
        notifications().cancelAll();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // A second connect right after the first falls inside the cool-down.
        assertNull(notice(444));

        // Backdating the last connect by 5 hours gets past the cool-down without waiting, but an
        // optimisation stamped just now still holds the notice back, so the cool-down alone is not
        // enough.
        state().lastPowerConnectedTime = System.currentTimeMillis() - 5 * HOUR;
        state().ramState.lastOptimized = System.currentTimeMillis();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(notice(444));

        // Only lastOptimized changes between this broadcast and the last, so it alone decides that
        // this one posts.
        state().ramState.lastOptimized = 0;
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotNull(notice(444));
    }

    @Test
    public void lowBatteryNoticeOnlyWhenLowAndUnplugged() {
        startService();
        // Each call changes one condition: 20% on AC power, then 80% unplugged, post nothing, and
        // only 20% unplugged posts notice 999.
        lowBattery(20, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(notice(999));
        lowBattery(80, 0);
        assertNull(notice(999));
        lowBattery(20, 0);
        assertNotNull(notice(999));
    }

    @Test
    public void screenOnOffersTheNextFeatureAndLimitsHeadsUps() {
        startService();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // opens() reads the action of the PendingIntent behind the notice, so this checks which
        // feature the notice leads to, not just that one was posted.
        assertEquals("ACTION_THREAT", opens(notice(888)).getAction());

        // After battery diagnostics (6) the turn goes to duplicate images.
        state().lastNotificationType = 6;
        // Clearing lastHighPriorityTime lifts the one-hour heads-up limit the first notice just
        // started, so this screen-on may post again.
        state().lastHighPriorityTime = 0;
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("ACTION_DUPLICATE_IMAGES", opens(notice(1444)).getAction());

        // Threats are in their cool-down, so boost comes next; within the hour of a heads-up notice
        // nothing is posted, except a quiet notice for users the ads backend marked.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(notice(555));
        // The quiet notice uses the negative id, so both ids are checked empty before the flag is
        // set.
        assertNull(notice(-555));
        // The flag goes into the preferences file named after the package, in private mode;
        // commit() writes it synchronously before the next broadcast.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_ADS_USER_ADS_USER", true).commit();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The channel SILENT_PRIORITY_LOW is what tells the quiet notice apart.
        assertEquals("SILENT_PRIORITY_LOW", notice(-555).getChannelId());
    }

    @Test
    public void reminderSwitchesHoldBackTheirNotices() {
        // The switches are set before the service starts, so it sees them off from creation.
        // nightMode is off too, so a test that finds no notice cannot pass merely because night
        // mode held them back.
        state().boostReminder = false;
        state().junkReminder = false;
        state().chargingReminder = false;
        state().lowBatteryReminder = false;
        state().settings.nightMode = false;
        ServiceController<ForegroundServiceV2> service = startService();
        // Counts what is already showing, such as the service's own foreground notice, so the
        // final check compares against this count and not zero.
        int shown = shadowOf(notifications()).size();

        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        broadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:com.example.game")));
        lowBattery(20, 0);
        // Delivers the scheduled junk check as a start command, the way its alarm would;
        // startCommand(0, 1) passes no flags and start id 1.
        service.withIntent(new Intent(app(), ForegroundServiceV2.class).setAction("ACTION_WARNING_SCHEDULED_JUNK"))
                .startCommand(0, 1);

        // None of the four events added a notice, so the count is unchanged.
        assertEquals(shown, shadowOf(notifications()).size());
        // With junk notices off the check is only planned again, 4.5 hours on.
        long next = alarmFor("ACTION_WARNING_SCHEDULED_JUNK").triggerAtTime - System.currentTimeMillis();
        // The one-minute tolerance covers the time between the service setting the alarm and this
        // read.
        assertEquals(4.5 * HOUR, next, 60000);
    }

    @Test
    public void premiumStopsTheServiceAndItsNotices() throws Exception {
        startService();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Notice 746 must be up first, so the final zero count shows the purchase removed it.
        assertNotNull(notice(746));

        // The purchase is set before the activity starts so that the billing set up there finds
        // it; its JSON has purchaseState 1, acknowledged true and an empty signature.
        BillingClientImpl.ownedForTest = Collections.singletonList(new Purchase(
                "{\"productId\":\"skunoads\",\"purchaseState\":1,\"acknowledged\":true}", ""));
        // Only the service and notices are checked after this; idling lets the purchase result be
        // handled.
        Robolectric.buildActivity(ActivityAboutUs.class).setup();
        idle();

        // getNextStoppedService takes the oldest recorded stop, so the service must be the first
        // service stopped in this test.
        assertEquals(ForegroundServiceV2.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // getActiveNotifications counts every notice, the foreground one included, so premium must
        // leave none at all.
        assertEquals(0, notifications().getActiveNotifications().length);
    }
}
