/*
 * Displays a text, doc or CSV file named by the launching intent. onCreate records its MIME type,
 * data URI and caller package, starts the foreground service, binds the toolbar, progress bar and
 * text view, then runs a TextDocLoader with this activity on its own thread. tempFile and
 * startTime are public fields that onBackPressed and onResume read but this class never sets
 * itself.
 */
package com.beltalor.file_viewer.txt_doc_csv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.safedk.android.utils.Logger;

import app.textdoc.TextDocLoader;
import app.ui.MainActivity2;

import java.io.File;

public class ActivityTextDocViewer extends MainActivity2 {

    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextView textView;
    public String callerPackage, mimeType;
    public String extraPath;
    public Uri dataUri;
    public File tempFile;

    public Thread loaderThread;
    public long startTime = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Immersive-sticky with hidden navigation keeps the bars off screen until the user swipes
        // them in.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_txt_doc_reader);
        mimeType = getIntent().getType();
        dataUri = getIntent().getData();
        // Caller package decides in onBackPressed whether to use normal back or return to
        // MainActivity.
        callerPackage = getIntent().getStringExtra("FROM_PACKAGE_NAME");
        if (dataUri == null) {
            onBackPressed();
            return;
        }
        ForegroundServiceV2.startServiceWithAction(getApplicationContext(), null);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textView);
        loaderThread = new Thread(new TextDocLoader(this));
        loaderThread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // startTime is 0 unless something sets it, so this check is off by default. Once it is
        // set, a resume more than 2000 ms later leaves the screen: a resume 3000 ms after
        // startTime closes the viewer, while one at 1500 ms does not.
        if (startTime > 0) {
            long difference = System.currentTimeMillis() - startTime;
            if (difference > 2000)
                onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // Interrupting asks the loader to stop; the null check covers the early return in
        // onCreate.
        if (loaderThread != null)
            loaderThread.interrupt();
        // Any temp copy is removed on leaving. The result of delete is ignored, so a failed delete
        // leaves the file in place.
        if (tempFile != null)
            tempFile.delete();

        // Same-app callers go back normally; others are sent to MainActivity brought to the front,
        // and this screen finishes.
        if (callerPackage != null && callerPackage.equals(getPackageName())) {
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
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
