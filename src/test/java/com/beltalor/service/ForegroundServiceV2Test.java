/*
 * Tests the foreground notice (id 745) and the control panel notice (id 746) of
 * ForegroundServiceV2. Each notice's RemoteViews is inflated into a FrameLayout so its buttons can
 * be clicked, and the intents those clicks start are read back from the application shadow. The
 * flashlight intent is then delivered to the service twice to toggle a fake torch. A second test
 * switches the panel setting off and expects neither notice.
 */
package com.beltalor.service;

import static com.beltalor.service.ServiceTestSupport.app;
import static com.beltalor.service.ServiceTestSupport.initWorkManager;
import static com.beltalor.service.ServiceTestSupport.notice;
import static com.beltalor.service.ServiceTestSupport.startService;
import static com.beltalor.service.ServiceTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** J39: the foreground notice with its shortcuts and flashlight, and the control panel. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceV2Test {

    @Before
    public void setUp() {
        initWorkManager();
    }

    @Test
    public void runsInForegroundWithControlPanelAndFlashlight() {
        // A fake camera "0" reporting a flash unit, so the flashlight has a torch to switch.
        CameraCharacteristics torch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(torch).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", torch);
        // A 64% figure and a boost done just now give the panel's "64%" and its hidden boost
        // alert.
        state().ramState.ramPercent = 64;
        state().ramState.lastOptimized = System.currentTimeMillis();

        ServiceController<ForegroundServiceV2> controller = startService();
        ForegroundServiceV2 service = controller.get();

        // The foreground notice: its shortcut opens big files, its flashlight button the service.
        assertEquals(745, shadowOf(service).getLastForegroundNotificationId());
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        // Inflating the remote views gives real buttons whose clicks start the intents attached to
        // them.
        View shortcuts = foreground.contentView.apply(app(), new FrameLayout(app()));
        shortcuts.findViewById(R.id.item_BIG_FILES).performClick();
        Intent bigFiles = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), bigFiles.getComponent().getClassName());
        assertEquals("ACTION_BIG_FILES", bigFiles.getAction());

        shortcuts.findViewById(R.id.item_FLASHLIGHT).performClick();
        Intent flashlight = shadowOf(app()).getNextStartedService();
        assertEquals("ACTION_FLASH_LIGHT", flashlight.getAction());
        // The same intent delivered twice, with start ids 1 and 2, turns the torch on and then
        // off.
        controller.withIntent(flashlight).startCommand(0, 1);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        controller.withIntent(flashlight).startCommand(0, 2);
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // The control panel: RAM figure, no boost alert right after a boost, taps open the scans.
        Notification panel = notice(746);
        assertNotNull(panel);
        View panelView = panel.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("64%", ((TextView) panelView.findViewById(R.id.tv_boost)).getText().toString());
        // INVISIBLE because ramState.lastOptimized was set to now before the service started.
        assertEquals(View.INVISIBLE, panelView.findViewById(R.id.iv_optimize_alert).getVisibility());
        panelView.findViewById(R.id.item_SECURITY).performClick();
        assertEquals("ACTION_THREAT", shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void controlPanelSwitchedOffHidesBothNotices() {
        // With settings.showPageNumber false the service posts neither the foreground notice nor
        // the panel.
        state().settings.showPageNumber = false;

        ForegroundServiceV2 service = startService().get();

        assertNull(shadowOf(service).getLastForegroundNotification());
        assertNull(notice(746));
    }
}
