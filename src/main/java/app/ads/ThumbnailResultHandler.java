/*
 * A Handler.Callback run on the shared thumbnail thread. It builds or reuses the cached thumbnail
 * for the File in the message, then posts to the UI thread to show it with ImageLoader, reporting
 * the outcome to the caller's callback as what 1 for success or -1 for failure. For tagged views
 * it re-reads the target view from pendingRequests, so a cancelled request produces no UI update.
 * Any exception before the post is also reported as -1.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.images.ImageLoader;

import com.squareup.picasso.Callback;

import java.io.File;

public final class ThumbnailResultHandler implements Handler.Callback {
    public final Activity activity;
    public final int thumbnailSize;
    /**
     * A shared one-element array holding the view's Integer tag at request time, or -1 when the
     * view is untagged.
     */
    public final int[] requestTag;
    public final Handler.Callback callback;
    /**
     * Always false from this constructor, so cached thumbnails are kept after display.
     */
    public final Boolean deleteAfterLoad;
    public ImageView view;

    /**
     * thumbnailSize is in pixels.
     */
    public ThumbnailResultHandler(ImageView view, Activity activity, int thumbnailSize, int[] requestTag, Handler.Callback callback) {
        this.activity = activity; this.thumbnailSize = thumbnailSize; this.requestTag = requestTag; this.callback = callback; this.deleteAfterLoad = false;
        this.view = view;
    }
    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        // Run in background thread
        try {
            File file = (File) msg.obj;
            File thumbnailFile = FileOps.ThumbnailLoader.getThumbnailFile(activity, file, thumbnailSize);
            Thread loaderThread = FileOps.ThumbnailLoader.loaderThread;
            // A null loader thread or a set interrupt flag drops the result silently: true is
            // returned and the callback is not called.
            if (loaderThread == null || loaderThread.isInterrupted())
                return true;

            // view is replaced with the view stored for this tag. If cancelLoad removed the entry,
            // view becomes null and the method returns false without displaying anything or
            // calling back.
            if (requestTag[0] != -1) {
                FileOps.ThumbnailLoader.ThumbnailRequest request = FileOps.ThumbnailLoader.pendingRequests.get(requestTag[0]);
                if (request != null) {
                    view = request.view;
                } else {
                    view = null;
                }
                if (view == null)
                    return false;
            }

            // Run in UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ImageLoader.load(thumbnailFile, view, true, 0,
                            new Callback() {
                                @Override
                                public final void onError(Exception e) {
                                    if (callback != null) {
                                        Message msg = new Message();
                                        msg.what = -1;
                                        callback.handleMessage(msg);
                                    }
                                }

                                @Override
                                public final void onSuccess() {
                                    if (callback != null) {
                                        Message msg1 = new Message();
                                        msg1.what = 1;
                                        callback.handleMessage(msg1);
                                    }
                                    // Runs after the callback, so the caller sees success before
                                    // any deletion.
                                    if (deleteAfterLoad)
                                        thumbnailFile.delete();
                                }
                            });
                }
            });
        } catch (Exception ex) {
            ex.toString();
            if (callback != null) {
                Message msg1 = new Message();
                msg1.what = -1;
                callback.handleMessage(msg1);
            }
        }

        return true;
    }
}
