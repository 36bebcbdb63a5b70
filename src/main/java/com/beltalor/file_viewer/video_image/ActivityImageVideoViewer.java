/*
 * Opens an image or video named by the launching intent. onCreate binds the toolbar and progress
 * bar, reads the URI, MIME type and caller package, starts the foreground service and runs a
 * MediaLoadTask with this activity on its own thread. onBackPressed stops the loader, deletes any
 * temp file and picks the exit path from the caller package.
 */
package com.beltalor.file_viewer.video_image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.safedk.android.utils.Logger;

import media.MediaLoadTask;

import app.ui.MainActivity2;

import java.io.File;

public class ActivityImageVideoViewer extends MainActivity2 {

    public Toolbar toolbar;
    public ProgressBar progressBar;
    public Uri dataUri;
    public String mimeType, fromPackageName, extraPath;
    public Thread loaderThread;
    public File tempFile;
    public long startTime = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_viewer);
        Intent intent = getIntent();
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        // The listener is set before the URI check, so the toolbar works even on the early-exit
        // path.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        dataUri = intent.getData();
        mimeType = intent.getType();
        fromPackageName = intent.getStringExtra("FROM_PACKAGE_NAME");

        // The return comes before the loader is created, leaving loaderThread null for
        // onBackPressed.
        if (dataUri == null) {
            onBackPressed();
            return;
        }
        ForegroundServiceV2.startServiceWithAction(getApplicationContext(), null);
        loaderThread = new Thread(new MediaLoadTask(this));
        loaderThread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Off while startTime is 0. Once set, a resume more than 2000 ms later closes the viewer;
        // 2500 ms closes it, 2000 ms exactly does not.
        if (startTime > 0) {
            long difference = System.currentTimeMillis() - startTime;
            if (difference > 2000)
                onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        if (loaderThread != null)
            loaderThread.interrupt();
        // Deletes the temp copy if one was recorded; a failed delete is not reported.
        if (tempFile != null)
            tempFile.delete();

        // Same-app callers use normal back; anyone else is routed to MainActivity reordered to the
        // front before this screen finishes.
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
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
