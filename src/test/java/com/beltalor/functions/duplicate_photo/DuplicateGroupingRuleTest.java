package com.beltalor.functions.duplicate_photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Likeness of two photos: mean channel difference as a percentage, above the threshold. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateGroupingRuleTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @After
    public void defaultThreshold() {
        DuplicatePhotoFinder.similarityThreshold = 80;
    }

    @Test
    public void similarityMustBeAboveTheChosenThreshold() {
        Bitmap black = filled(10, 10, Color.BLACK);
        // A difference of 51 in every channel is 80 % alike: not above 80, but above 70.
        Bitmap grey = filled(10, 10, Color.rgb(51, 51, 51));
        assertTrue(DuplicatePhotoFinder.isSimilar(black, filled(10, 10, Color.BLACK)));
        assertFalse(DuplicatePhotoFinder.isSimilar(black, grey));
        DuplicatePhotoFinder.similarityThreshold = 70;
        assertTrue(DuplicatePhotoFinder.isSimilar(black, grey));
        // Different sizes are never alike.
        assertFalse(DuplicatePhotoFinder.isSimilar(black, filled(10, 11, Color.BLACK)));
    }

    @Test
    public void thumbnailsKeepTheShortSideAtOneHundred() {
        DuplicatePhotoFinder finder = new DuplicatePhotoFinder();
        assertArrayEquals(new int[] {100, 133}, finder.computeThumbnailSize(filled(400, 300, Color.BLACK)));
        assertArrayEquals(new int[] {0, 0}, finder.computeThumbnailSize(filled(100, 300, Color.BLACK)));
    }
}
