package com.beltalor.file_viewer.video_image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import app.ads.FileOps;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: an image opened from a VIEW intent is copied to the cache and handed to a gallery app. */
@RunWith(RobolectricTestRunner.class)
public class ImageVideoViewerTest {

    /** A 2 x 3 pixel PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";

    @Test
    public void handsImageCopyToGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The gallery app is registered only through the shadow package manager; no real app is
        // installed.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The wildcard type means the gallery resolves for any image type, including the image/png
        // sent here.
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        // The PNG is base64-decoded to the same bytes that are later compared with the cached
        // copy.
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        File file = new File(app.getFilesDir(), "dot.png");
        Files.write(file.toPath(), png);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/png");

        ActivityImageVideoViewer viewer = Robolectric.buildActivity(ActivityImageVideoViewer.class, intent).setup().get();
        // Copying the file runs on loaderThread. join waits up to 30 s, then the looper is drained
        // so the posted launch and UI changes run.
        viewer.loaderThread.join(30_000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("dot.png", viewer.toolbar.getTitle().toString());
        assertEquals(View.GONE, viewer.progressBar.getVisibility());
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(gallery, started.getComponent());
        assertEquals(FileOps.getFileUri(viewer, viewer.tempFile), started.getData());
        assertEquals("content", started.getData().getScheme());
        // The original MIME type is kept on the intent to the gallery.
        assertEquals("image/png", started.getType());
        // The read grant lets the gallery open the app's content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(png, Files.readAllBytes(viewer.tempFile.toPath()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size into the options; no bitmap is created.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(viewer.tempFile.getPath(), size);
        // The copy decodes to the expected width and height, so it is a readable image and not
        // just a same-length file.
        assertEquals(2, size.outWidth);
        assertEquals(3, size.outHeight);
    }
}
