/*
 * Reads a CSV from the intent's data URI into csvRows on the UI thread during onCreate, then shows
 * CsvFragment, which reads csvRows. If there is no URI or the parse fails, the screen goes back at
 * once. On leaving, it deletes previewFile and interrupts renderThread, then either returns to the
 * caller or brings MainActivity to the front. The parse must finish before the fragment is shown,
 * so the fragment always sees filled rows.
 */
package com.beltalor.file_viewer.txt_doc_csv.csv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;
import com.beltalor.file_viewer.txt_doc_csv.ActivityTextDocViewer;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;

import app.csvview.CsvFragment;
import app.files.FileUtils2;
import app.ui.MainActivity2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

/**
 * Viewer for a CSV given as the intent's data URI. The rows are parsed into csvRows, and
 * CsvFragment builds the table from them and renders it to previewFile.
 */
public class ActivityCsvViewer extends MainActivity2 {

    public Toolbar toolbar;
    public View progressView;
    public Uri dataUri;
    public String fromPackageName;

    /** One JSONArray of cell strings per row. */
    public JSONArray csvRows;
    public Thread renderThread;
    public File previewFile;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces light mode for this screen, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_csv_viewer);
        dataUri = getIntent().getData();
        fromPackageName = getIntent().getStringExtra("FROM_PACKAGE_NAME");
        if (dataUri == null) {
            // With no URI there is nothing to show. previewFile and renderThread are still null
            // here, so onBackPressed only navigates. The return stops the rest of the setup.
            onBackPressed();
            return;
        }
        ForegroundServiceV2.startServiceWithAction(getApplicationContext(), null);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressView = findViewById(R.id.progress);
        toolbar.setTitle(FileUtils2.getFileName(activity, dataUri));
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(dataUri)) {
            csvRows = parseCsv(in);
        } catch (Exception e) {
            e.toString();
            // Any read or parse failure leaves the screen instead of showing a partial table.
            onBackPressed();
            return;
        }
        // Called only after csvRows is assigned, so the fragment never sees a null row list.
        showFragment(new CsvFragment(), false, null);
    }

    /**
     * Splits UTF-8 CSV text into rows and cells. Commas and line breaks inside double quotes stay
     * in the cell; cells keep their quote marks (CsvFragment strips them). Blank lines are skipped.
     */
    public static JSONArray parseCsv(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        JSONArray rows = new JSONArray();
        JSONArray row = new JSONArray();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        String line;
        while ((line = reader.readLine()) != null) {
            // Blank lines are skipped only outside quotes. A blank line inside a quoted cell
            // reaches the code below and adds a '\n' to the cell.
            if (!quoted && line.isEmpty())
                continue;
            for (char c : line.toCharArray()) {
                // The quote is toggled and then appended as well, because it is not a comma. So
                // a"b,c"d gives one cell, a"b,c"d. Doubled quotes toggle twice and leave the state
                // unchanged.
                if (c == '"')
                    quoted = !quoted;
                // Example: the line x,"1,2",y gives the cells x, "1,2" and y.
                if (c == ',' && !quoted) {
                    row.put(cell.toString());
                    cell.setLength(0);
                } else {
                    cell.append(c);
                }
            }
            if (quoted) {
                // readLine drops the line break, so it is put back while a quoted cell spans
                // lines.
                cell.append('\n');
                continue;
            }
            row.put(cell.toString());
            cell.setLength(0);
            // Each complete line becomes its own row, even when rows have different numbers of
            // cells.
            rows.put(row);
            row = new JSONArray();
        }
        // An unclosed quote keeps the rest of the file in its last cell.
        if (quoted) {
            // trim drops the '\n' added after the last line, and also any spaces around that cell.
            row.put(cell.toString().trim());
            rows.put(row);
        }
        return rows;
    }

    @Override
    public final void onBackPressed() {
        // Removes the rendered preview so it does not stay behind in storage once the viewer
        // closes.
        if (previewFile != null)
            previewFile.delete();
        // Stops an unfinished render so it does not keep working for a closed screen.
        if (renderThread != null)
            renderThread.interrupt();

        // Back returns to the caller only when it passed this app's own package name. Otherwise
        // MainActivity is brought to the front and this screen finishes.
        if (fromPackageName != null && fromPackageName.equals(getPackageName())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ActivityTextDocViewer.safedkStartActivity(activity, intent);
            finish();
        }
    }
}
