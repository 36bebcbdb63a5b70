/*
 * Shows a PDF named by the launching intent's data URI. onCreate reads the URI and caller package,
 * starts the foreground service and binds the toolbar, progress bar, pager, seek bar and
 * page_left/page_right views. It then hands this activity to a PdfLoader running on its own
 * thread. The loader and PdfUtils keep a static renderer, thread and handler list, which
 * onBackPressed tears down before leaving by normal back or by bringing MainActivity to the front.
 */
package com.beltalor.file_viewer.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.beltalor.R;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.safedk.android.utils.Logger;

import app.ads.AppUtils;
import app.pdf.PdfLoader;
import app.pdf.PdfUtils;
import app.ui.MainActivity2;

import java.io.File;
import java.util.Objects;

public class ActivityPdfReader extends MainActivity2 {

    public ProgressBar progressBar;
    public Toolbar toolbar;
    public ViewPager pager;
    public AppCompatSeekBar seekBar;
    public View pageLeft, pageRight;

    /**
     * Taken from the FROM_PACKAGE_NAME extra; onBackPressed compares it with this app's package to
     * choose how to leave.
     */
    public String fromPackageName;

    public Uri dataUri;

    /**
     * Stays null when onCreate returns early for a missing URI, which is why onBackPressed checks
     * it before interrupting.
     */
    public Thread loaderThread;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppUtils.hideSystemBars(getWindow());
        setContentView(R.layout.activity_pdf_reader);
        dataUri = getIntent().getData();
        fromPackageName = getIntent().getStringExtra("FROM_PACKAGE_NAME");
        // With no data URI there is nothing to load, so onBackPressed runs with the loader not yet
        // started and leaves at once.
        if (dataUri == null) {
            onBackPressed();
            return;
        }
        ForegroundServiceV2.startServiceWithAction(getApplicationContext(), null);
        // Return values are discarded.
        Objects.toString(dataUri);
        dataUri.getScheme();
        dataUri.getPath();
        new File(dataUri.getPath()).getName();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.progress);
        pager = findViewById(R.id.pager);
        seekBar = findViewById(R.id.seekBar);
        pageLeft = findViewById(R.id.page_left);
        pageRight = findViewById(R.id.page_right);
        // The views are looked up before the thread starts, so they are already set when the
        // loader receives this activity.
        loaderThread = new Thread(new PdfLoader(this));
        loaderThread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        if (loaderThread != null)
            loaderThread.interrupt();
        // The renderer is static and shared, so it is closed here and reset to null so later
        // checks see it as gone.
        if (PdfUtils.renderer != null) {
            PdfUtils.renderer.close();
            PdfUtils.renderer = null;
        }
        // The looper check skips the quit when the PdfUtils thread has no looper; quitting ends
        // its message loop before the interrupt.
        if (PdfUtils.thread != null && PdfUtils.thread.getLooper() != null) {
            PdfUtils.thread.getLooper().quit();
            PdfUtils.thread.interrupt();
        }
        // Cleared last, after the looper has quit, so no handler entries outlive this screen.
        PdfUtils.handlers.clear();

        // Only a caller that is this same app gets the normal back behaviour; any other or missing
        // caller is sent to MainActivity, reordered to the front if it is already in the task, and
        // this viewer finishes.
        if (fromPackageName != null && fromPackageName.equals(getPackageName())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            safedkStartActivity(activity, intent);
            finish();
        }
    }

    // Logs the call through SafeDK before starting the activity.
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped after the log line, so nothing starts.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
