/*
 * Loads a document for a text viewer: resolves the file name and shows it as the toolbar title,
 * hands non-text types to an external app when a specific package is installed, and otherwise
 * reads the content with TextReader and shows it. The work runs on the calling thread and UI
 * changes are posted with runOnUiThread.
 */
package app.textdoc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.files.FileUtils2;

import com.beltalor.file_viewer.txt_doc_csv.ActivityTextDocViewer;

import java.util.Objects;

public final class TextDocLoader implements Runnable {
    public final ActivityTextDocViewer viewer;
    /**
     * Holds the string TextReader.read returned; written on the worker thread and read in the
     * posted UI runnable.
     */
    public String errorMessage;

    public TextDocLoader(ActivityTextDocViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        // The name is stored on the viewer before the title runnable is posted, so the UI thread
        // sees the new value.
        viewer.extraPath = FileUtils2.getFileName(viewer.activity, viewer.dataUri);

        viewer.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewer.toolbar.setTitle(viewer.extraPath);
            }
        });

        try {
            if(!viewer.mimeType.startsWith("text/")) {
                Context context = viewer.activity;
                boolean docsInstalled = false;
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which leaves docsInstalled false.
                try {
                    context.getPackageManager().getApplicationInfo("com.google.android.apps.docs.editors.docs", 0);
                    docsInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Google Docs is not installed
                }
                if (docsInstalled) {
                    // The content is copied into a cache file and exposed as a content Uri before
                    // openWithSuitableApp is asked to open it.
                    viewer.tempFile = FileUtils2.copyUriToCache(viewer.activity, viewer.dataUri, viewer.extraPath);
                    Uri uriForFinalProcessing = FileUtils2.toContentUri(viewer.activity, viewer.tempFile);
                    Objects.toString(uriForFinalProcessing);
                    viewer.startTime = FileUtils2.openWithSuitableApp(viewer.activity, uriForFinalProcessing, viewer.mimeType);
                }
            }
        } catch (Exception e) {
            // A null mimeType fails at startsWith and ends here too, so it falls through to the
            // text reader.
            e.toString();
        }

        // A positive startTime means an external app took the file, so nothing is read or shown
        // here.
        if(viewer.startTime > 0) {
            return;
        }

        try {
            errorMessage = TextReader.read(viewer.activity, viewer.dataUri, viewer.mimeType);
        } catch (Exception e) {
            e.toString();
        } finally {
            // Runs in finally so the progress bar is hidden even when reading throws; a null
            // result, including one left by an exception, calls onBackPressed instead of showing
            // text.
            viewer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.progressBar.setVisibility(View.GONE);
                    if (errorMessage != null) {
                        viewer.textView.setText(errorMessage);
                    } else {
                        viewer.onBackPressed();
                    }
                }
            });
        }
    }
}
