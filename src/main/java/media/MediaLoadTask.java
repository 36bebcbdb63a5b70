/*
 * Runs on a worker thread and touches the viewer's views only through runOnUiThread. It stores the
 * cache copy in tempFile and the result of opening the copy in startTime. The finally block always
 * hides the progress bar and closes the viewer when startTime is 0.
 */
package media;

import android.net.Uri;
import android.view.View;

import app.files.FileUtils2;

import com.beltalor.file_viewer.video_image.ActivityImageVideoViewer;

/**
 * Runs off the UI thread. It titles the viewer with the file name, copies the image or video to
 * the cache and hands the copy to an external viewer. When nothing takes it, the viewer closes.
 */
public final class MediaLoadTask implements Runnable {
    public final ActivityImageVideoViewer viewer;

    public MediaLoadTask(ActivityImageVideoViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        try {
            final String fileName = FileUtils2.getFileName(viewer.activity, viewer.dataUri);
            // Views may be changed only on the UI thread, so the title is posted there.
            viewer.activity.runOnUiThread(() -> viewer.toolbar.setTitle(fileName));
            viewer.tempFile = FileUtils2.copyUriToCache(viewer.activity, viewer.dataUri, fileName);
            Uri contentUri = FileUtils2.toContentUri(viewer.activity, viewer.tempFile);
            // startTime comes from openWithSuitableApp. A value of 0 counts as no app having
            // opened the file.
            viewer.startTime = FileUtils2.openWithSuitableApp(viewer.activity, contentUri, viewer.mimeType);
        } catch (Exception e) {
            e.toString();
        } finally {
            // It runs on both success and failure. If an exception skips the assignment, startTime
            // keeps its earlier value, and a 0 there closes the viewer.
            viewer.activity.runOnUiThread(() -> {
                viewer.progressBar.setVisibility(View.GONE);
                if (viewer.startTime == 0)
                    viewer.onBackPressed();
            });
        }
    }
}
