/*
 * Builds a fake messenger media folder with images, a video and a backup, then drives the media
 * cleaner screen through its categories. setUp writes the files, and each test opens the screen
 * through the helper below, which waits until every category has been measured. The tests check
 * four things: what each category counts, what clearing deletes, that a folder removed mid-measure
 * counts as empty, and how a reused row shows selection. The loader thread's looper is shared with
 * the screen, so a test can post work onto it to hold up the measuring.
 */
package com.beltalor.functions;

import static com.beltalor.functions.FunctionsTestSupport.allowAllFiles;
import static com.beltalor.functions.FunctionsTestSupport.functionsTab;
import static com.beltalor.functions.FunctionsTestSupport.idle;
import static com.beltalor.functions.FunctionsTestSupport.nextStarted;
import static com.beltalor.functions.FunctionsTestSupport.row;
import static com.beltalor.functions.FunctionsTestSupport.shownFragment;
import static com.beltalor.functions.FunctionsTestSupport.start;
import static com.beltalor.functions.FunctionsTestSupport.waitFor;
import static com.beltalor.functions.FunctionsTestSupport.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cleaner.CategoryAdapter;
import app.media.ui.FileListFragment;
import app.media.ui.MediaCategoriesFragment;

/** J22: the WhatsApp media cleaner on a made WhatsApp folder. */
@RunWith(RobolectricTestRunner.class)
public class MessengerMediaTest {

    /**
     * Files written in setUp; the tests check which category counts each one and which ones a
     * clearing removes.
     */
    private File photo;
    private File sentPhoto;
    private File noMedia;
    private File clip;
    private File backup;

    @Before
    public void setUp() throws Exception {
        FunctionsTestSupport.returningUser();
        allowAllFiles(true);
        // These sizes set every expected total: images are 3000 + 2000 + 0 = 5000 bytes, video is
        // 5000, backups are 7000, and 17000 in all.
        photo = written("WhatsApp/Media/WhatsApp Images/IMG-1.jpg", 3000);
        sentPhoto = written("WhatsApp/Media/WhatsApp Images/Sent/IMG-2.jpg", 2000);
        // A zero-length hidden file still counts as a file of the images folder but adds nothing
        // to its size.
        noMedia = written("WhatsApp/Media/WhatsApp Images/.nomedia", 0);
        clip = written("WhatsApp/Media/WhatsApp Video/VID-1.mp4", 5000);
        // The backup sits outside the Media folder, so it forms a category of its own.
        backup = written("WhatsApp/Backups/msgstore.db.crypt14", 7000);
    }

    /** The WhatsApp tile, then the categories once every folder is measured. */
    private MediaCategoriesFragment openWhatsApp() {
        MainActivity main = functionsTab(null).get();
        main.findViewById(R.id.item_WHATSAPP_CLEARING).performClick();
        // The tile click only records an intent, and the screen is then built from that intent.
        ActivityFunctions screen = start(ActivityFunctions.class, nextStarted(ActivityFunctions.class)).get();
        MediaCategoriesFragment categories = shownFragment(screen, MediaCategoriesFragment.class);
        row(categories.recyclerView, 0);
        // The clear button shows only once the sizes are known, so its visibility marks the end of
        // measuring.
        waitFor("folder sizes", () -> categories.clearButton.getVisibility() == View.VISIBLE);
        return categories;
    }

    /**
     * Builds the label the clear button should show for a byte count from the same string resource
     * and platform size formatter, so comparisons don't depend on how a size is rendered.
     */
    private String clearAll(MediaCategoriesFragment categories, long bytes) {
        return String.format(categories.getString(R.string.clear_all), Formatter.formatFileSize(categories.host, bytes));
    }

    @Test
    public void aCategoryCountsEveryFileBelowItsFolderAndStartsSelected() {
        MediaCategoriesFragment categories = openWhatsApp();
        CategoryAdapter.SizeEntry images = categories.adapter.cache.subEntries.get(0);
        // The Sent subfolder and the hidden file are both counted, so a category takes every file
        // below its folder at any depth.
        assertEquals(new HashSet<>(Arrays.asList(photo, sentPhoto, noMedia)), new HashSet<>(images.files));
        assertEquals(5000, images.totalSize);
        assertTrue(images.selected);
        // Index 1 is the video category and holds only the 5000-byte clip.
        assertEquals(5000, categories.adapter.cache.subEntries.get(1).totalSize);
        // Index 2 is the backup category, which is also checked from the start.
        assertTrue(categories.adapter.cache.subEntries.get(2).selected);
        // All three categories start checked, so the button offers 5000 + 5000 + 7000 = 17000
        // bytes.
        assertEquals(clearAll(categories, 17000), categories.clearButton.getText().toString());

        // A category row lists its files.
        row(categories.recyclerView, 1).itemView.performClick();
        FileListFragment files = shownFragment(categories.host, FileListFragment.class);
        assertEquals(Arrays.asList(clip), files.adapter.files);
    }

    @Test
    public void clearAllDeletesOnlyTheSelectedCategories() {
        // Unchecking the video row drops its 5000 bytes, leaving 17000 − 5000 = 12000.
        MediaCategoriesFragment categories = openWhatsApp();
        ((CategoryAdapter.CategoryViewHolder) row(categories.recyclerView, 1)).checkBox.performClick();
        assertEquals(clearAll(categories, 12000), categories.clearButton.getText().toString());

        // The button opens a confirmation first; idle lets that dialog show before OK is pressed.
        categories.clearButton.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        // The deletion starts after the progress dialog's 5 s wait.
        Dialog done = waitFor("deletion", () -> {
            // Only the result dialog has tv_MESSAGE, so the poll returns it once it shows and
            // returns null until then.
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.findViewById(R.id.tv_MESSAGE) != null && latest.isShowing() ? latest : null;
        });
        // The report gives the 12000 bytes of the two checked categories.
        assertEquals(String.format(categories.getString(R.string.deleted_string_format), Formatter.formatFileSize(categories.host, 12000)),
                ((TextView) done.findViewById(R.id.tv_MESSAGE)).getText().toString());
        assertFalse(photo.exists());
        assertFalse(sentPhoto.exists());
        assertFalse(noMedia.exists());
        // The unchecked clip survives, while every file of the checked categories is gone, the
        // hidden one included.
        assertTrue(clip.exists());
        assertFalse(backup.exists());
    }

    /** A folder gone before its turn to be measured counts as empty, and the totals still come. */
    @Test
    public void aFolderGoneBeforeItIsMeasuredCountsAsEmpty() {
        MediaCategoriesFragment categories = openWhatsApp();
        // What a finished deletion does: every row measures its folder again, one at a time, here
        // behind a folder that takes a while.
        Semaphore busy = new Semaphore(0);
        // The posted task blocks the loader thread on a semaphore with no permits, so any
        // measuring queued behind it waits until release.
        new Handler(categories.adapter.loaderThread.getLooper()).post(busy::acquireUninterruptibly);
        categories.adapter.cache.subEntries.clear();
        categories.adapter.notifyDataSetChanged();
        // Asking for row 0 again binds the rows so that their measuring is queued behind the
        // blocked task.
        row(categories.recyclerView, 0);
        // The file goes before its folder because deleting a folder succeeds only when it is
        // empty. Both are gone before the loader can reach them.
        assertTrue(backup.delete() && backup.getParentFile().delete());
        busy.release();
        // Without the backups the total is 5000 + 5000 = 10000.
        waitFor("the totals", () -> clearAll(categories, 10000).equals(categories.clearButton.getText().toString()));
        // The missing folder is recorded as size 0 rather than stopping the totals.
        assertEquals(0, categories.adapter.cache.subEntries.get(2).totalSize);
    }

    /** A row reused for a file category, which has no stored entry, shows it unselected. */
    @Test
    public void aReusedRowShowsAFileCategoryUnselected() throws Exception {
        // A 100-byte plain file directly under Media becomes a category of its own.
        written("WhatsApp/Media/WallPaper", 100);
        MediaCategoriesFragment categories = openWhatsApp();
        CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) row(categories.recyclerView, 0);
        // Row 0 is a folder category and is bound selected, as every category starts.
        assertTrue(holder.checkBox.isSelected());
        // Rebinding the same holder to position 2, the file category here, must drop the selection
        // left over from row 0.
        categories.adapter.bindViewHolder(holder, 2);
        assertFalse(holder.checkBox.isSelected());
    }
}
