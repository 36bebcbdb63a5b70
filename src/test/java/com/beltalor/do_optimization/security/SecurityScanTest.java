/*
 * Runs the threat scan against a local HTTP server that answers store-page lookups, and checks
 * that the one app whose page is missing is listed and that uninstalling it ends the scan. The
 * @Before method starts the server and points ScanTask.storeUrl at it. The @After method restores
 * the real URL and stops the server, so no other test sees the redirect. The test installs two
 * apps, opens the activity with the threat action, and checks the count and the list. It then
 * drives the uninstall intent and its result, and ends on the process screen with the all-removed
 * message.
 */
package com.beltalor.do_optimization.security;

import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static com.beltalor.OptimizerFlows.waitForText;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationProcess;
import com.beltalor.do_optimization.OptimizationActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.ads.ScanTask;

/**
 * J7: security scan against a store stand-in on this machine, then removal of the threat found.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    /**
     * Captured at construction, before startStore overwrites the static field, so stopStore can
     * put the original URL back.
     */
    private final String playStore = ScanTask.storeUrl;
    private HttpServer store;

    /** Store stand-in: every page exists except the one of com.example.fake. */
    @Before
    public void startStore() throws Exception {
        // Port 0 lets the system pick a free port, and loopback keeps the server local. The port
        // actually bound is read back from getAddress() when the URL is built.
        store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.createContext("/", exchange -> {
            // The app's request ends in "?id=<package>", so only the query "id=com.example.fake"
            // gets 404; every other package reads as listed.
            boolean missing = exchange.getRequestURI().getQuery().endsWith("=com.example.fake");
            // A length of -1 sends the status with no body, because the scan only looks at the
            // status code.
            exchange.sendResponseHeaders(missing ? 404 : 200, -1);
            exchange.close();
        });
        store.start();
        ScanTask.storeUrl = "http://" + store.getAddress().getHostString() + ":" + store.getAddress().getPort()
                + "/store/apps/details?id=";
    }

    @After
    public void stopStore() {
        ScanTask.storeUrl = playStore;
        store.stop(0);
    }

    @Test
    public void appWithoutStorePageIsListedAndItsRemovalEndsTheScan() {
        installApp("com.example.mail", "Mail", true);
        installApp("com.example.fake", "Fake Cleaner", true);

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_THREAT");
        // The scan makes real HTTP calls on another thread, so the test polls for up to 20 s until
        // the threats screen appears.
        waitUntil("threat list", 20_000, () -> screen(activity) instanceof FragmentScanThreatsDetected);
        assertEquals(1, state().securityState.threatCount);
        RecyclerView list = screen(activity).getView().findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        waitForText(list, "Fake Cleaner");

        // findViewById returns the first matching button, which is the row of the only listed app.
        list.findViewById(R.id.bt_UNINSTALL).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fake", uninstall.getDataString());
        // The package is removed before the result is delivered, so the app sees it gone when it
        // handles the result, just as after a real uninstall.
        shadowOf(activity.getPackageManager()).removePackage("com.example.fake");
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);

        assertEquals(activity.getString(R.string.all_threats_removed),
                text(next(activity, FragmentOptimizationProcess.class).getView(), R.id.tv_RESULT));
        assertEquals(0, state().securityState.threatCount);
    }
}
