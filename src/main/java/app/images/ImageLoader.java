package app.images;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import app.ads.SquareThumbnailTransform;

/**
 * Loads file thumbnails into image views with Picasso.
 */
public final class ImageLoader {

    /**
     * Loads file into view. A reqSize above 0 crops it to a reqSize square; skipMemoryCache
     * skips the memory cache lookup.
     */
    public static void load(File file, ImageView view, boolean skipMemoryCache, int reqSize, Callback callback) {
        RequestCreator request = Picasso.get().load(file);
        if (reqSize > 0) {
            request.transform(new SquareThumbnailTransform(reqSize, view));
        }
        if (skipMemoryCache) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        request.into(view, callback);
    }

    /**
     * Cancels a pending load into view.
     */
    public static void cancel(ImageView view) {
        Picasso.get().cancelRequest(view);
    }

    public static void clear(ImageView view) {
        cancel(view);
    }
}
