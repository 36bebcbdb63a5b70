/*
 * Opens a two-page PDF through ACTION_VIEW in ActivityPdfReader, with PdfRendererShadow supplying
 * page counts and sizes. The test waits for the loader thread, drains the main looper, and checks
 * the toolbar title, the page count and the seek-bar range. It then polls each page's WebView
 * until a PNG data URL is loaded. Finally it pages right, checks the title, and checks that back
 * finishes the reader.
 */
package com.beltalor.file_viewer.pdf;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.beltalor.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J36: a two-page PDF opened from a VIEW intent, paged with the arrows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.PageShadow.class})
public class PdfReaderTest {

    // The regex in PdfRendererShadow finds the two /Type /Page objects, each 200 × 300. The /Pages
    // object is not counted, because \b does not match between "Page" and "s".
    private static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>> endobj\n"
            + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]>> endobj\n"
            + "4 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]>> endobj\n"
            + "trailer <</Root 1 0 R>>\n%%EOF\n";

    @Test
    public void pagesThroughTwoPagePdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "two.pdf");
        // ISO-8859-1 maps each character to one byte, so the file bytes match the string exactly.
        Files.write(file.toPath(), TWO_PAGES.getBytes(ISO_8859_1));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");

        ActivityPdfReader reader = Robolectric.buildActivity(ActivityPdfReader.class, intent).setup().get();
        // The document is opened on loaderThread. join waits up to 30 s, and then the looper is
        // drained to run what the thread posted back.
        reader.loaderThread.join(30_000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Page: 1/2", reader.toolbar.getTitle().toString());
        assertEquals(2, reader.pager.getAdapter().getCount());
        // The seek bar is zero-based over pages, so two pages give a maximum of 1.
        assertEquals(1, reader.seekBar.getMax());

        // Each page in the pager is rendered on the shared render thread and loaded as a PNG
        // data URL.
        assertEquals(2, reader.pager.getChildCount());
        for (int child = 0; child < 2; child++) {
            WebView page = reader.pager.getChildAt(child).findViewById(R.id.wv);
            // Rendering runs on a separate thread, so the loop polls up to 300 × 100 ms = 30 s,
            // draining the looper each time until a URL is loaded.
            for (int i = 0; i < 300 && shadowOf(page).getLastLoadedUrl() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("data:image/png;base64,"));
        }

        // pageRight moves the pager one item forward, from index 0 to index 1, and the title
        // follows it.
        reader.pageRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reader.pager.getCurrentItem());
        assertEquals("Page: 2/2", reader.toolbar.getTitle().toString());

        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
