/*
 * Exercises the big-files feature in Robolectric using sparse files of exact lengths in emulated
 * external storage. The main test follows the user path: the Functions tab tile starts
 * ActivityFunctions, its FileListFragment lists, opens and deletes files, and Continue starts
 * ActivityFunctionsCompleted. Other tests run BigFilesScanner on its own, send the scan-finished
 * broadcast after the screen is destroyed, count open file descriptors while PDF thumbnails are
 * made, and stub an interstitial whose show fails. Every test starts as a returning user with
 * all-files access granted.
 */
package com.beltalor.functions;

import static com.beltalor.functions.FunctionsTestSupport.MB;
import static com.beltalor.functions.FunctionsTestSupport.allowAllFiles;
import static com.beltalor.functions.FunctionsTestSupport.app;
import static com.beltalor.functions.FunctionsTestSupport.functionsTab;
import static com.beltalor.functions.FunctionsTestSupport.idle;
import static com.beltalor.functions.FunctionsTestSupport.nextStarted;
import static com.beltalor.functions.FunctionsTestSupport.row;
import static com.beltalor.functions.FunctionsTestSupport.shownFragment;
import static com.beltalor.functions.FunctionsTestSupport.sparse;
import static com.beltalor.functions.FunctionsTestSupport.start;
import static com.beltalor.functions.FunctionsTestSupport.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.file_viewer.pdf.PdfRendererShadow;
import com.beltalor.first_scan.FragmentFirstScanStep3;
import com.beltalor.main.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.BigFilesScanner;
import app.ads.FileOps;
import app.cleaner.FileListAdapter;
import app.media.ui.FileListFragment;

/** J21 big files, and the J12 result screen it ends in. */
@RunWith(RobolectricTestRunner.class)
public class BigFilesTest {

    /**
     * Access is granted here, so tiles and screens go straight to their content;
     * FragmentFunctionsTest covers the denied path.
     */
    @Before
    public void setUp() throws Exception {
        FunctionsTestSupport.returningUser();
        allowAllFiles(true);
    }

    @Test
    public void bigFilesAreListedOpenedDeletedAndReported() throws Exception {
        // 30 MB and 12 MB files and a 1 MB file; only the first two are expected in the list, and
        // the larger comes first.
        File movie = sparse("Movies/trip.mkv", 30 * MB);
        File archive = sparse("Download/old.iso", 12 * MB);
        sparse("Download/notes.txt", MB);

        MainActivity main = functionsTab(null).get();
        main.findViewById(R.id.item_BIG_FILES).performClick();
        ActivityFunctions screen = start(ActivityFunctions.class, nextStarted(ActivityFunctions.class)).get();
        FileListFragment list = shownFragment(screen, FileListFragment.class);
        assertEquals(Arrays.asList(movie, archive), list.adapter.files);
        // While files are listed, the clear button reads continue_without_deletion; the same
        // button is tapped later to go on.
        assertEquals(screen.getString(R.string.continue_without_deletion), list.clearButton.getText().toString());

        // Tapping a row hands the file to a viewer.
        row(list.recyclerView, 0).itemView.performClick();
        // The viewer is started through the application context, so its intent is read from the
        // application's shadow and not from the screen's.
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app().getPackageName(), view.getStringExtra("FROM_PACKAGE_NAME"));

        // Deleting one row removes that file only.
        ((FileListAdapter.FileViewHolder) row(list.recyclerView, 1)).deleteButton.performClick();
        // The first idle lets the confirmation dialog show. OK then deletes the file, and the
        // second idle lets the result dialog appear.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        idle();
        assertFalse(archive.exists());
        assertTrue(movie.exists());
        // The adapter drops the deleted row and keeps the rest in order.
        assertEquals(Collections.singletonList(movie), list.adapter.files);
        Dialog deleted = ShadowDialog.getLatestDialog();
        // The message reports the freed size, 12 * MB = 12,582,912 bytes, formatted by Formatter
        // for the screen's locale.
        assertEquals(String.format(screen.getString(R.string.deleted_string_format), Formatter.formatFileSize(screen, 12 * MB)),
                ((TextView) deleted.findViewById(R.id.tv_MESSAGE)).getText().toString());
        // That dialog is dismissed before Continue so it cannot stand in for a later one.
        deleted.findViewById(R.id.bt_OK).performClick();
        idle();

        // Continue: no ad fills, so the result screen follows at once with the files left.
        list.clearButton.performClick();
        // nextStarted discards started intents of other classes until it finds the result screen,
        // and Continue must also finish the list screen.
        Intent result = nextStarted(ActivityFunctionsCompleted.class);
        assertTrue(screen.isFinishing());
        ActivityFunctionsCompleted completed = start(ActivityFunctionsCompleted.class, result).get();
        // Only the movie is left, so the title shows the count "1" with the files string as
        // subtitle.
        assertEquals("1", ((TextView) completed.findViewById(R.id.tv_TITLE)).getText().toString());
        assertEquals(completed.getString(R.string.files), ((TextView) completed.findViewById(R.id.tv_SUBTITLE)).getText().toString());
    }

    @Test
    public void firstScanContinuesToTheNextWizardStep() throws Exception {
        sparse("Movies/trip.mkv", 30 * MB);
        // Built by hand the way the wizard's big-files step would start the screen, carrying both
        // the action and IS_FIRST_SCAN.
        Intent step5 = new Intent(app(), ActivityFunctions.class).setAction("ACTION_BIG_FILES")
                .putExtra("IS_FIRST_SCAN", true);
        ActivityFunctions screen = start(ActivityFunctions.class, step5).get();
        shownFragment(screen, FileListFragment.class).clearButton.performClick();
        Intent result = nextStarted(ActivityFunctionsCompleted.class);
        // Continue must pass the action and the flag on to the result screen. With them, the
        // result screen shows the wizard's next step instead of the plain result, and
        // shownFragment fails after its timeout if it does not.
        assertEquals("ACTION_BIG_FILES", result.getAction());
        assertTrue(result.getBooleanExtra("IS_FIRST_SCAN", false));
        ActivityFunctionsCompleted completed = start(ActivityFunctionsCompleted.class, result).get();
        shownFragment(completed, FragmentFirstScanStep3.class);
    }

    @Test
    public void onlyFilesOfTenMegabytesOrMoreCountAndTheLargestComesFirst() throws Exception {
        // The threshold is inclusive: one byte below MIN_BIG_FILE_SIZE is skipped and exactly
        // MIN_BIG_FILE_SIZE is listed.
        sparse("a/just_below.bin", BigFilesScanner.MIN_BIG_FILE_SIZE - 1);
        File exactly = sparse("b/exactly.bin", BigFilesScanner.MIN_BIG_FILE_SIZE);
        File largest = sparse("c/deep/largest.bin", 50 * MB);
        // An empty directory, which is expected back in emptyFolders.
        File empty = storage("d/empty");
        empty.mkdirs();

        // A plain Activity serves only as the context for the receiver and the scanner.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger finished = new AtomicInteger();
        // Registered before run() so the finish broadcast is counted; exactly one is expected.
        BigFilesScanner.register(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.incrementAndGet();
            }
        });
        BigFilesScanner scanner = new BigFilesScanner(activity);
        // run() is called on the test thread, so the scan is over when it returns, and idle() then
        // delivers the broadcast.
        scanner.run();
        idle();
        assertEquals(Arrays.asList(largest, exactly), scanner.bigFiles);
        assertEquals(Collections.singletonList(empty), scanner.emptyFolders);
        assertEquals(1, finished.get());
    }

    @Test
    public void aScanFinishedAfterLeavingTheScreenIsNotHandled() throws Exception {
        sparse("Movies/trip.mkv", 30 * MB);
        Intent bigFiles = new Intent(app(), ActivityFunctions.class).setAction("ACTION_BIG_FILES");
        ActivityController<ActivityFunctions> controller = start(ActivityFunctions.class, bigFiles);
        shownFragment(controller.get(), FileListFragment.class);
        // The scanThread reference is kept so the test can check it is not replaced after the
        // screen is destroyed.
        Thread listing = controller.get().scanThread;
        controller.pause().stop().destroy();
        // setPackage limits the broadcast to this app's own receivers.
        app().sendBroadcast(new Intent(BigFilesScanner.ACTION_SCAN_FINISHED).setPackage(app().getPackageName()));
        idle();
        // The very same Thread object shows the destroyed screen did not act on the late
        // broadcast.
        assertSame(listing, controller.get().scanThread);
    }

    @Test
    @Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.PageShadow.class})
    public void pdfThumbnailsLeaveNoFileOpen() throws Exception {
        File pdf = storage("Download/manual.pdf");
        pdf.getParentFile().mkdirs();
        // ISO-8859-1 maps each character to one byte, and rendering goes through
        // PdfRendererShadow.
        Files.write(pdf.toPath(), "%PDF-1.4 << /Type /Page /MediaBox [0 0 200 300] >>".getBytes(StandardCharsets.ISO_8859_1));
        // Counts this process's open file descriptors by listing /proc/self/fd, which exists only
        // on Linux.
        int open = new File("/proc/self/fd").list().length;
        int most = open;
        // Each size is a thumbnail not yet cached.
        for (int size = 10; size < 50; size++) {
            // Forty sizes from 10 to 49, each expected to produce a file, while the peak
            // descriptor count is tracked.
            assertTrue(FileOps.ThumbnailLoader.getThumbnailFile(app(), pdf, size).exists());
            most = Math.max(most, new File("/proc/self/fd").list().length);
        }
        // A peak under ten above the start, over 40 thumbnails, means the descriptors are released
        // after each one.
        assertTrue(most + " files open, " + open + " before", most < open + 10);
    }

    @Test
    public void anInterstitialThatFailsToShowStillLeadsToTheResult() throws Exception {
        sparse("Movies/trip.mkv", 30 * MB);
        Intent intent = new Intent(app(), ActivityFunctions.class).setAction("ACTION_BIG_FILES");
        ActivityFunctions screen = start(ActivityFunctions.class, intent).get();
        FileListFragment list = shownFragment(screen, FileListFragment.class);
        // A one-element array, because the anonymous class can only capture an effectively final
        // local but still has to store the callback.
        FullScreenContentCallback[] content = new FullScreenContentCallback[1];
        // Replaces the screen's ad with a stub whose show() at once reports a failure through the
        // callback the screen registered.
        screen.interstitialAds.interstitialAd = new InterstitialAd() {
            public String getAdUnitId() { return "ADMOB_INTERSTITIAL_AD_UNIT_ID"; }
            public ResponseInfo getResponseInfo() { return null; }
            public void setOnPaidEventListener(OnPaidEventListener listener) { }
            public void setFullScreenContentCallback(FullScreenContentCallback callback) { content[0] = callback; }
            public void show(Activity activity) { content[0].onAdFailedToShowFullScreenContent(new AdError(1, "Ad already shown.")); }
        };
        screen.interstitialAds.interstitialLoadTime = System.currentTimeMillis();
        // Continue goes through the failed show, and the result screen must still start and the
        // list screen finish.
        list.clearButton.performClick();
        idle();
        nextStarted(ActivityFunctionsCompleted.class);
        assertTrue(screen.isFinishing());
    }
}
