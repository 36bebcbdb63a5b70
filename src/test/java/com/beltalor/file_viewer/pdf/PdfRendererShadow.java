/*
 * Replaces PdfRenderer under Robolectric for the PDF reader test. The constructor reads the whole
 * file and records each page's MediaBox width and height in order. getPageCount reports how many
 * were found. openPage creates a real Page object whose shadow gets that page's size. Page
 * rendering only paints the bitmap white, so a reader can produce an image without a PDF engine.
 * Both close methods do nothing, so closing in any order is harmless.
 */
package com.beltalor.file_viewer.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric has no PDF engine. This test shadow reads the page objects and their MediaBox
 * sizes from the file, and "renders" a page as a white bitmap.
 */
@Implements(PdfRenderer.class)
public class PdfRendererShadow {

    /**
     * The pattern matches a /Type /Page dictionary with no ">" before its MediaBox, and only boxes
     * starting "0 0". For "/Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]", group 1 is 200 and
     * group 2 is 300.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b[^>]*?/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)\\s*\\]");

    /**
     * The real renderer is injected so openPage can pass it to the Page constructor, which takes
     * its owning renderer.
     */
    @RealObject private PdfRenderer realRenderer;
    /**
     * Each entry is {width, height}, in the order the pages appear in the file.
     */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws Exception {
        // ISO-8859-1 turns each byte into one character, so binary bytes cannot break the decoding
        // and the regex sees the text as written.
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(text);
        // Page order in the list follows text order in the file, not the order of the /Kids array.
        while (page.find())
            pages.add(new int[]{Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Shadow.newInstance builds the Page through its (PdfRenderer, int) constructor, which
        // PageShadow shadows with an empty body.
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{realRenderer, index});
        ((PageShadow) Shadow.extract(page)).size = pages.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class PageShadow {
        /**
         * Set by openPage right after the page is built; getWidth and getHeight read it.
         */
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The clip, transform and mode are ignored; the whole bitmap is filled white.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
