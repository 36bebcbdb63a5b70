/*
 * Drives the storage widget end to end under Robolectric, with WidgetManagerShadow forwarding
 * provider-wide updates to each placed widget. Storage figures come from ShadowStatFs, and setUp
 * reports 73% used before each test. The first test pins the widget through the install screen,
 * reads its percentage, fires the one-minute alarm it armed and taps it. The others cover an
 * install screen opened over an already placed widget and a screen-on broadcast handled by the
 * foreground service. The main looper must be idled after each broadcast or alarm before the
 * widget's views are read.
 */
package com.beltalor.add_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** J18: pinning the storage widget, what it shows, its one-minute refresh and its tap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class StorageWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Each test takes a fresh shadow of the manager, so placed widgets do not carry over
        // between tests.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setRequestPinAppWidgetSupported(true);
        // The exact-alarm permission is granted up front; the first test expects the widget to arm
        // an alarm that refreshes it a minute later.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        storageUsed(73);
    }

    private static void storageUsed(int percent) {
        // Registers 100 total blocks, with free and available both set to 100 minus percent. For
        // percent 40 that is 60 free of 100, which the widget must show as "40%" used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100 - percent, 100 - percent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinnedWidgetShowsStorageRefreshesAndOpensTheHub() {
        ActivityInstallAppWidget install = Robolectric.buildActivity(ActivityInstallAppWidget.class).setup().get();
        install.findViewById(R.id.install).performClick();
        // Right after the click the screen stays open, waiting for the widget to be placed.
        assertFalse(install.isFinishing());

        // The launcher places the widget: its provider is enabled and updated.
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.layout_app_widget_storage);
        // Runs the enable and update broadcasts the new widget triggers, so the provider has
        // filled its views and the install screen has seen the widget.
        idle();
        assertTrue(install.isFinishing());
        View widget = widgets.getViewFor(id);
        assertEquals("73%", ((TextView) widget.findViewById(R.id.tv_PERCENT)).getText().toString());

        // A minute later the alarm it armed updates it again.
        storageUsed(40);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm refresh = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must fire about 60,000 ms from now, with 5,000 ms of slack for the time the
        // steps above took.
        assertEquals(60000, refresh.triggerAtTime - System.currentTimeMillis(), 5000);
        // Firing the alarm sends its pending intent; the idle that follows lets the provider
        // handle it and push new views.
        shadowOf(alarms).fireAlarm(refresh);
        idle();
        // The view is fetched again because the provider's update replaced the widget's views.
        widget = widgets.getViewFor(id);
        assertEquals("40%", ((TextView) widget.findViewById(R.id.tv_PERCENT)).getText().toString());

        widget.findViewById(R.id.view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The tap opens MainActivity with this action rather than the launcher's, which is what
        // the test holds the widget to.
        assertEquals("ACTION_APP_WIDGET_STORAGE", opened.getAction());
    }

    @Test
    public void installScreenClosesWhenTheWidgetIsAlreadyThere() {
        // The widget is placed before the install screen exists, so the click below meets a widget
        // that is already there.
        widgets.createWidget(MyWidgetProvider.class, R.layout.layout_app_widget_storage);
        idle();

        ActivityInstallAppWidget install = Robolectric.buildActivity(ActivityInstallAppWidget.class).setup().get();
        install.findViewById(R.id.install).performClick();

        // With the widget present, the click closes the screen at once and explains why in a
        // toast.
        assertTrue(install.isFinishing());
        assertEquals(app.getString(R.string.widget_is_already_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOnRefreshesTheWidget() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.layout_app_widget_storage);
        ((App) app).appState.settings.nightMode = false;
        // Only onCreate runs here; the screen-on refresh checked below depends on what the service
        // sets up at creation, since it is never started.
        Robolectric.buildService(ForegroundServiceV2.class).create();
        idle();

        storageUsed(10);
        // Storage drops to 10% just before the broadcast, so the widget can only show "10%" if the
        // screen-on handling refreshed it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();

        assertEquals("10%", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_PERCENT)).getText().toString());
    }
}
