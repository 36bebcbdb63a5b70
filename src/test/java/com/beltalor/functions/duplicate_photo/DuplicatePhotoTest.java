/*
 * Runs the duplicate-photo screen end to end against a fake MediaStore provider that returns
 * whatever paths the test registered. photo() writes real 400x300 black PNGs into DCIM with a
 * chosen size and modification time and registers each path. Setup clears the screen's and the
 * finder's static state and registers the fake provider and Picasso's provider. The test expects
 * the two large photos a minute apart to form one pair, with the small one and the late one left
 * out. Checking the older half must then drive the delete label, the warning, the deletion and the
 * result message.
 */
package com.beltalor.functions.duplicate_photo;

import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.squareup.picasso.PicassoProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J31 duplicate photos: MediaStore photos grouped into pairs, one half deleted. */
@RunWith(RobolectricTestRunner.class)
public class DuplicatePhotoTest {

    /** The photos MediaStore reports, newest first. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so it is cleared before every test; query returns the paths in the order they
         * were added.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one DATA column listing the registered paths; uri, projection,
            // selection and sort order are ignored, so insertion order is the order the screen
            // sees.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so insert, delete and update change nothing, and the test checks
            // the files on disk instead.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static final long MINUTE = 60_000L;

    /** A 400x300 one-colour PNG, padded to length bytes. */
    private static File photo(String name, long modified, long length) throws Exception {
        // Photos go in the external public DCIM directory, and mkdirs creates it if absent.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image is all black, so every photo matches pixel for pixel and only
        // size and time tell them apart.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength pads past the PNG data up to the given length; Math.max leaves a longer
            // file as it is, so length is a lower bound.
            raf.setLength(Math.max(length, raf.length()));
        }
        // The time is set after padding, since writing the file would change its modification
        // time.
        file.setLastModified(modified);
        FakeMediaStore.paths.add(file.getPath());
        return file;
    }

    @Before
    public void noEarlierScan() {
        // These statics outlive a test, so a cached result, the finder instance or a changed
        // threshold from an earlier test would carry over.
        ActivityDuplicatePhoto.cachedResult = null;
        DuplicatePhotoFinder.instance = null;
        DuplicatePhotoFinder.similarityThreshold = 80;
        FakeMediaStore.paths.clear();
        // Registering under MediaStore.AUTHORITY routes the screen's media queries to the fake.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beltalor.com.squareup.picasso");
    }

    @Test
    public void pairsSimilarPhotosTakenTogetherAndDeletesTheCheckedOne() throws Exception {
        // All times lie within the past hour: first at t, small 30 s later, second 1 minute later,
        // later 10 minutes later.
        long t = System.currentTimeMillis() - 60 * MINUTE;
        File later = photo("later.png", t + 10 * MINUTE, 2_100_000);
        File second = photo("second.png", t + MINUTE, 2_100_000);
        // At 1,000,000 bytes this photo is smaller than the 2,100,000-byte ones and is expected to
        // be left out of the count.
        photo("small.png", t + MINUTE / 2, 1_000_000);
        File first = photo("first.png", t, 2_100_000);

        ActivityDuplicatePhoto screen = start(ActivityDuplicatePhoto.class);
        // The progress layout is expected to be gone only once the scan has finished.
        waitFor(() -> screen.progressLayout.getVisibility() == View.GONE);
        // The small photo is not counted; the one taken 9 minutes later has no partner.
        assertEquals(screen.getString(R.string.total_images) + 3, screen.totalImagesText.getText().toString());
        assertEquals(1, screen.adapter.pairs.size());
        // The newer photo of the pair is expected on the left and the older one on the right.
        assertEquals(second.getPath(), screen.adapter.pairs.get(0).leftPath);
        assertEquals(first.getPath(), screen.adapter.pairs.get(0).rightPath);
        // The start dialog must be closed once the scan is done.
        assertFalse(screen.startDialog.isShowing());

        RecyclerView list = screen.findViewById(R.id.rv);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ((View) row.findViewById(R.id.checkbox2).getParent()).performClick();
        // The label is delete + "(1) " + first's 2,100,000 bytes in short file-size format.
        String size = Formatter.formatShortFileSize(screen, first.length());
        assertEquals(screen.getString(R.string.delete) + "(1) " + size, screen.deleteButton.getText().toString());

        // Delete opens a warning; the first idle lets it show, its OK starts the deletion, and the
        // second idle lets the deletion and the result dialog run.
        screen.deleteButton.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        idle();
        assertFalse(first.exists());
        // Only the checked photo is removed; its partner and the unpaired photo stay.
        assertTrue(second.exists() && later.exists());
        // The result message carries the freed size in the same format as the button.
        assertEquals(String.format(screen.getString(R.string.deleted_string_format), size),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_MESSAGE)).getText().toString());
    }
}
