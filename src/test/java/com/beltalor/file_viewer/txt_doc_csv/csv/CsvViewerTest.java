/*
 * Opens a three-line CSV through ACTION_VIEW in ActivityCsvViewer and checks the table CsvFragment
 * builds: row and cell counts, quoted cells, and zoom. The activity is driven step by step, so a
 * recording background can be set on the table container before the posted screenshot can run. The
 * test then waits for renderThread and checks that the drawing ran on the main thread. It checks
 * that a JPEG preview file was written and that a WebViewFragment replaced the table and loaded
 * that file. Back deletes the preview and finishes. A second test calls parseCsv directly on
 * quoting, blank lines and empty cells.
 */
package com.beltalor.file_viewer.txt_doc_csv.csv;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.csvview.CsvFragment;
import app.csvview.WebViewFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J35: a CSV opened from a VIEW intent becomes a table, rendered to an image in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class CsvViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsRowsAndColumnsAsRenderedTable() throws Exception {
        File file = new File(app.getFilesDir(), "people.csv");
        // A header and two data rows. "Smith, John" keeps its comma because it is quoted, and
        // "Rome" is quoted with no comma.
        Files.write(file.toPath(), "name,city,age\n\"Smith, John\",Oslo,41\nAnn,\"Rome\",29\n".getBytes(UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/csv");

        // Built up to resume: the screenshot is posted on the container and runs once the window
        // is attached, so the recording background below is in place before it can run.
        ActivityController<ActivityCsvViewer> controller =
                Robolectric.buildActivity(ActivityCsvViewer.class, intent).create().start().postCreate(null).resume();
        ActivityCsvViewer viewer = controller.get();
        // At this point the fragment slot holds the CsvFragment table; later the same id holds the
        // WebViewFragment.
        CsvFragment table = (CsvFragment) viewer.getSupportFragmentManager().findFragmentById(com.beltalor.R.id.fragment);
        // The table is drawn to a JPEG that the WebView page then shows; the drawing itself runs
        // on the UI thread.
        Thread[] drawnOn = new Thread[1];
        // Drawing the table to an image draws the container's background, so this drawable records
        // which thread did the drawing.
        table.container.setBackground(new ColorDrawable(Color.WHITE) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
                super.draw(canvas);
            }
        });
        // Making the activity visible attaches the window, which lets the posted screenshot run.
        controller.visible().topActivityResumed(true);

        assertEquals("people.csv", viewer.toolbar.getTitle().toString());
        // There are 3 container children: one per CSV line, with the header as a row.
        assertEquals(3, table.container.getChildCount());
        LinearLayout row = (LinearLayout) table.container.getChildAt(1);
        assertEquals(3, row.getChildCount());
        // The shown cell has no quote marks, unlike parseCsv's output, which keeps them.
        assertEquals("Smith, John", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("41", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("Rome", ((TextView) ((LinearLayout) table.container.getChildAt(2)).getChildAt(1)).getText().toString());

        // Zoom: half of the bar's maximum shows the table at half size.
        table.zoomSeekBar.setProgress(table.zoomSeekBar.getMax() / 2);
        assertEquals(0.5f, table.container.getScaleX(), 0.01f);

        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 300 × 100 ms = 30 s for the render thread to finish, draining the looper
        // each round so work it posts back can run.
        for (int i = 0; i < 300 && viewer.renderThread.isAlive(); i++) {
            viewer.renderThread.join(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The JPEG is produced off the main thread, but the view drawing itself must be on the
        // main thread.
        assertEquals(Looper.getMainLooper().getThread(), drawnOn[0]);
        assertTrue(viewer.previewFile.length() > 0);
        WebViewFragment page = (WebViewFragment) viewer.getSupportFragmentManager().findFragmentById(com.beltalor.R.id.fragment);
        assertEquals("file://" + viewer.previewFile.getAbsolutePath(), shadowOf(page.webView).getLastLoadedUrl());

        viewer.onBackPressed();
        // Back deletes the preview file as well as finishing the activity.
        assertFalse(viewer.previewFile.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void csvQuotingAndColumns() throws Exception {
        // The input has three lines: a,"b,c",d; an empty line after the CRLF; and a quoted cell
        // that holds a newline, then an empty cell, then a cell with doubled quotes.
        JSONArray rows = ActivityCsvViewer.parseCsv(new ByteArrayInputStream(
                "a,\"b,c\",d\r\n\r\n\"multi\nline\",,\"say \"\"hi\"\"\"\n".getBytes(UTF_8)));

        // The blank line between the CRLFs makes no row, so only 2 rows remain.
        assertEquals(2, rows.length());
        // Commas inside quotes stay in the cell; the cell keeps its quote marks.
        assertEquals(new JSONArray().put("a").put("\"b,c\"").put("d").toString(), rows.getJSONArray(0).toString());
        // A quoted line break continues the cell; empty cells count as columns.
        JSONArray second = rows.getJSONArray(1);
        assertEquals(3, second.length());
        assertEquals("\"multi\nline\"", second.getString(0));
        assertEquals("", second.getString(1));
        assertEquals("\"say \"\"hi\"\"\"", second.getString(2));
    }
}
