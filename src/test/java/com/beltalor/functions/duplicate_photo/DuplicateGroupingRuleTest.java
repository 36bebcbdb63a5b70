/*
 * Checks DuplicatePhotoFinder's static likeness rule, its thumbnail sizing and its pairing of a
 * long run of photos. isSimilar is fed solid-colour bitmaps, so the mean channel difference is
 * known exactly. The static similarityThreshold is changed in one test and reset to 80 after every
 * test. The last test fills finder.paths with 5000 identical tiny PNGs and runs processNext on a
 * thread with a fixed 256 KiB stack, expecting no throwable and 4999 pairs.
 */
package com.beltalor.functions.duplicate_photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Likeness of two photos: mean channel difference as a percentage, above the threshold. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateGroupingRuleTest {
    /**
     * A fresh folder for each test holds the burst test's PNGs and is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every pixel gets the same colour, so every channel difference between two such bitmaps is
     * the same number.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @After
    public void defaultThreshold() {
        // similarityThreshold is static, so a value set by one test would otherwise carry into
        // later tests in the same JVM.
        DuplicatePhotoFinder.similarityThreshold = 80;
    }

    @Test
    public void similarityMustBeAboveTheChosenThreshold() {
        Bitmap black = filled(10, 10, Color.BLACK);
        // A difference of 51 in every channel is 80 % alike: not above 80, but above 70.
        Bitmap grey = filled(10, 10, Color.rgb(51, 51, 51));
        assertTrue(DuplicatePhotoFinder.isSimilar(black, filled(10, 10, Color.BLACK)));
        // 51 / 255 = 0.2, so likeness is 100 − 20 = 80, and 80 is not strictly above the threshold
        // of 80.
        assertFalse(DuplicatePhotoFinder.isSimilar(black, grey));
        DuplicatePhotoFinder.similarityThreshold = 70;
        assertTrue(DuplicatePhotoFinder.isSimilar(black, grey));
        // Different sizes are never alike.
        assertFalse(DuplicatePhotoFinder.isSimilar(black, filled(10, 11, Color.BLACK)));
    }

    @Test
    public void thumbnailsKeepTheShortSideAtOneHundred() {
        DuplicatePhotoFinder finder = new DuplicatePhotoFinder();
        // For 400x300 the short side 300 becomes 100, a scale of 1/3, so the long side is 400 / 3
        // ≈ 133 after truncation; width stays first.
        assertArrayEquals(new int[] {100, 133}, finder.computeThumbnailSize(filled(400, 300, Color.BLACK)));
        // A 100x300 bitmap, whose short side is already 100, is expected to give {0, 0}.
        assertArrayEquals(new int[] {0, 0}, finder.computeThumbnailSize(filled(100, 300, Color.BLACK)));
    }

    @Test
    public void aLongBurstOfPhotosIsPairedWithoutOverflowingTheScanThreadsStack() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One 4x4 all-black PNG is encoded once and its bytes copied into every file, so all
        // photos are identical.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        DuplicatePhotoFinder finder = new DuplicatePhotoFinder();
        // The count is what gives the 256 KiB stack below a chance to run out if the scan went one
        // call deeper per photo.
        int photos = 5000;
        for (int i = 0; i < photos; i++) {
            File photo = folder.newFile(i + ".png");
            Files.write(photo.toPath(), png.toByteArray());
            finder.paths.add(photo.getPath());
        }
        // A throwable on the scan thread, including StackOverflowError, would not fail the test
        // thread, so it is caught and kept here.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // A fixed stack size, so the depth a scan may reach does not depend on the machine.
        finder.scanThread = new Thread(null, () -> {
            try {
                // processNext is called once and must get through all 5000 paths from that single
                // call.
                finder.processNext();
            } catch (Throwable t) {
                failure.set(t);
            }
        }, "scan", 256 * 1024);
        finder.scanThread.start();
        // join waits for the whole scan, so the assertions read its final state.
        finder.scanThread.join();
        assertNull(failure.get());
        // 5000 identical photos are expected to give 4999 pairs, one fewer than the photo count.
        assertEquals(photos - 1, finder.pairs.size());
    }
}
