/*
 * Tests ScanTask's rules directly: what each scan lists, the threat rule and the 15-minute
 * cool-downs. setUp installs three apps that all hold the boot permission, of which mail and notes
 * are launchable and sync is not. The scan helper builds a ScanTask and collects the items it
 * reports. A null item marks the end, and the helper waits up to 10 seconds for it. Each test
 * seeds state() with stored findings or stamps, then scans again after moving the stamp 16 minutes
 * back, past the cool-down.
 */
package com.beltalor.do_optimization;

import static com.beltalor.OptimizerFlows.addPushService;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.ScanTask;
import app.data.ShelfItem;
import app.ui.AppState;

/**
 * Rules of ScanTask: what each scan lists, the threat rule and the 15-minute cool-downs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTaskTest {
    private static final String BOOT = Manifest.permission.RECEIVE_BOOT_COMPLETED;
    private OptimizationActivity activity;

    @Before
    public void setUp() {
        // The boot permission is given to all three apps, so differences between scans come from
        // launchability, store pages or push services rather than from permissions.
        installApp("com.example.mail", "Mail", true, BOOT);
        installApp("com.example.notes", "Notes", true, BOOT);
        installApp("com.example.sync", "Sync", false, BOOT);
        activity = start(OptimizationActivity.class, "ACTION_NONE");
    }

    @Test
    public void boostScanListsLaunchableAppsWithAnEqualShareOfActiveMemory() {
        Map<String, ShelfItem> found = scan("ACTION_SCAN_BOOST", -1);
        // Sync is not launchable, so only mail and notes are listed.
        assertEquals(2, found.size());
        assertTrue(found.containsKey("com.example.mail"));
        // Both apps get the same share of active memory, so their byte counts match exactly.
        assertEquals(found.get("com.example.mail").memoryBytes, found.get("com.example.notes").memoryBytes);
    }

    @Test
    public void onlyAMissingStorePageMakesAThreat() throws Exception {
        // Port 0 makes the system pick a free port; the server listens on loopback only.
        HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Each request's query ends with the package id: mail gets 404, notes gets 200 and
            // anything else gets 500. This separates a missing page from a page that exists and
            // from a server error.
            exchange.sendResponseHeaders(query.endsWith("mail") ? 404 : query.endsWith("notes") ? 200 : 500, -1);
            exchange.close();
        });
        store.start();
        String playStore = ScanTask.storeUrl;
        // storeUrl is static and shared by every ScanTask, so it is pointed at the local server
        // and restored in finally, keeping later tests off it.
        ScanTask.storeUrl = "http://" + store.getAddress().getHostString() + ":" + store.getAddress().getPort() + "/?id=";
        try {
            Map<String, ShelfItem> checked = scan("ACTION_THREAT", -1);
            // Only the 404 marks a threat; notes with 200 and sync with 500 stay unselected, so an
            // error response does not count.
            assertTrue(checked.get("com.example.mail").selected);
            assertFalse(checked.get("com.example.notes").selected);
            assertFalse(checked.get("com.example.sync").selected);
        } finally {
            ScanTask.storeUrl = playStore;
            store.stop(0);
        }
    }

    @Test
    public void junkScanReusesStoredFindingsAndAddsNewOnesOnlyAfter15Minutes() {
        AppState.TrashStamps trash = state().trashStamps;
        // The seeded entry stores mail under junk category 3 with 1,234 bytes, the category the
        // scan below asks for.
        trash.residualEntries().add(new AppState.ScanEntry("com.example.mail", 3, 1234));
        trash.residualStamp = System.currentTimeMillis();

        // The stamp is fresh, so the scan reuses the stored finding as it is: one item of 1,234
        // bytes, and a trash total of 1,234.
        Map<String, ShelfItem> found = scan("ACTION_SCAN_TRASH", 3);
        assertEquals(1, found.size());
        assertEquals(1234, found.get("com.example.mail").junkBytes);
        assertEquals(1234, trash.trashBytes);

        // Moving the stamp 16 minutes back passes the 15-minute cool-down, so this scan looks for
        // new findings as well.
        trash.residualStamp -= 16 * 60_000L;
        found = scan("ACTION_SCAN_TRASH", 3);
        assertEquals(2, found.size());
        assertTrue(found.get("com.example.notes").junkBytes > 0);
        // The new scan restamps the findings with the current time, starting a new cool-down.
        assertTrue(System.currentTimeMillis() - trash.residualStamp < 60_000L);
    }

    @Test
    public void cpuScanKeepsListedAppsAndAddsNewOnesOnlyAfter15Minutes() {
        // Only notes gets a push service, which is what makes it a candidate for the CPU list.
        addPushService("com.example.notes");
        AppState.CpuState cpu = state().cpuState;
        cpu.getCachedPackages().add("com.example.mail");
        cpu.lastScanTime = System.currentTimeMillis();

        // With mail cached and a fresh scan time, the listed app is kept and notes is not added
        // yet.
        assertEquals(1, scan("ACTION_SCAN_CPU", -1).size());

        cpu.lastScanTime -= 16 * 60_000L;
        Map<String, ShelfItem> found = scan("ACTION_SCAN_CPU", -1);
        // After the cool-down, notes with its push service is added next to the cached mail.
        assertEquals(2, found.size());
        assertTrue(found.containsKey("com.example.notes"));
    }

    /** Runs one scan (scanType >= 0: a junk category) and returns its items by package. */
    private Map<String, ShelfItem> scan(String action, int scanType) {
        // Items are keyed by package, so a package reported twice keeps only its last item.
        Map<String, ShelfItem> items = new HashMap<>();
        List<Boolean> done = new ArrayList<>();
        ScanTask.ScanListener listener = new ScanTask.ScanListener() {
            @Override
            public void onItem(ShelfItem item) {
                // A null item marks the end of the scan; adding to the list flips the condition
                // waitUntil polls below.
                if (item == null) done.add(true);
                else items.put(item.packageName, item);
            }

            @Override
            public void onCount(Object count) {
            }
        };
        // A category of 0 or more picks the junk constructor, which takes no action string; the
        // action is then used only in the wait message.
        if (scanType >= 0) new ScanTask(activity, scanType, 200, listener);
        else new ScanTask(activity, action, 200, listener);
        waitUntil(action + " to end", 10_000, () -> !done.isEmpty());
        return items;
    }
}
