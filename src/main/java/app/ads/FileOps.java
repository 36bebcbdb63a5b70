/*
 * Static file helpers: storage permission checks, deletion with optional media scanning, MIME and
 * content-URI lookup, opening files in another app, thumbnails and a delete with a progress
 * dialog. Video and PDF thumbnails go from loadThumbnailAsync onto one shared HandlerThread.
 * There, ThumbnailResultHandler gets a cached JPEG from getThumbnailFile and shows it through
 * ImageLoader on the UI thread. pendingRequests, keyed by an ImageView's Integer tag, lets
 * cancelLoad drop queued work for a view.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.images.ImageLoader;

import com.beltalor.R;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class FileOps {
    /**
     * These are checked one by one only below Android 11; from R onwards, all-files access is
     * required instead.
     */
    public static final String[] storagePermissions = {
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return false;
            }
        } else {
            for (String permission : storagePermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Directories are never deleted and yield false, as does any swallowed exception. With
     * scanMedia true, the path is scanned whatever delete() returned.
     */
    public static Boolean deleteFile(Context context, File file, Boolean scanMedia) {
        Boolean ret = false;
        try {
            if (!file.isDirectory()) {
                ret = file.delete();
                if (scanMedia) {
                    MediaScanner.scanFiles(context, new String[]{file.getAbsolutePath()});
                }
            }
        } catch (Exception ignored) {}
        return ret;
    }

    public static final class MediaScanner {
        public static void scanFiles(Context context, String[] paths) {
            MediaScannerConnection.scanFile(context, paths, null, null);
        }
    }

    /**
     * Asks the content resolver first, and falls back to MimeUtils.fromFileName on the file name
     * only when the resolver returns null.
     */
    public static String getMimeType(Context context, File file) {
        Uri uri = getFileUri(context, file);
        String mime = context.getContentResolver().getType(uri);
        return (mime == null) ? MimeUtils.fromFileName(file.getName()) : mime;
    }

    public static Uri getFileUri(Context context, File file) {
        if (file == null) {
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void openFile(Context context, File file) {
        // The MIME lookup sits outside the try, so its exceptions reach the caller, while failures
        // in building or starting the intent are swallowed.
        String mime = getMimeType(context, file);

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(getFileUri(context, file), mime);
            // NEW_TASK allows starting from a non-Activity context; the grant flags let the
            // receiving app read and write through the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("FROM_PACKAGE_NAME", context.getPackageName());
            startActivitySafely(context, intent);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    public static void loadThumbnail(File file, ImageView view, int reqSize) {
        // The placeholder is shown first. Only the image, video and PDF branches can replace it,
        // and they switch to CENTER_CROP once a thumbnail loads.
        view.setImageResource(R.drawable.ic_type_folder);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        String mime = getMimeType(view.getContext(), file);

        // Dispatch is by MIME prefix or suffix: for example, 'video/mp4' takes the video branch
        // and 'application/pdf' takes the PDF branch.
        if (mime.startsWith("image/")) {
            ImageLoader.load(file, view, false, reqSize, new Callback.EmptyCallback() {
                @Override
                public final void onSuccess() {
                    super.onSuccess();
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        }
        else if (mime.startsWith("video/")) {
            ThumbnailLoader.loadThumbnailAsync(file, view, reqSize, new Handler.Callback() {
                @Override
                public final boolean handleMessage(@NonNull Message msg) {
                    // what is -1 on failure and 1 on success, as sent by ThumbnailResultHandler.
                    if (msg.what != -1)
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }
            });
        }
        else if (mime.endsWith("/zip") || mime.endsWith("/rar")) {
            view.setImageResource(R.drawable.ic_type_folder);
        }
        else if (mime.endsWith("/vnd.android.package-archive")) {
            view.setImageResource(R.drawable.ic_type_folder);
        }
        else if (mime.startsWith("audio/")) {
            view.setImageResource(R.drawable.ic_type_folder);
        }
        else if (mime.startsWith("text/")) {
            // text files keep the default icon
        }
        else if (mime.endsWith("/pdf")) {
            ThumbnailLoader.loadThumbnailAsync(file, view, reqSize, new Handler.Callback() {
                @Override
                public final boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == -1)
                        view.setImageResource(R.drawable.ic_type_folder);
                    else
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }
            });
        }
        else {
            view.setImageResource(R.drawable.ic_type_folder);
        }
    }

    public static final class ThumbnailLoader {
        /**
         * A single background thread shared by every thumbnail request, started lazily and
         * replaced once it is no longer alive.
         */
        public static HandlerThread loaderThread;
        /**
         * Maps an ImageView's Integer tag to its latest request. A newer request with the same tag
         * overwrites the entry, and untagged views are never stored.
         */
        public static HashMap<Integer, ThumbnailRequest> pendingRequests = new HashMap<Integer, ThumbnailRequest>();

        public static final class ThumbnailRequest {
            public Handler handler;
            public ImageView view;
        }

        /**
         * The cache name is the source File's hashCode followed by reqSize: for example, hashCode
         * 12345 with size 96 gives '1234596'. An existing cache file is returned as-is.
         */
        public static File getThumbnailFile(Context context, File file, int reqSize) {
            File cacheFile = new File(context.getCacheDir(), String.valueOf(file.hashCode()) + reqSize);
            if (!cacheFile.exists()) {
                // Create thumbnail
                Bitmap thumb = null;

                PdfRenderer.Page page = null;
                // Page 0 is rendered onto a white, reqSize-square bitmap. Any failure is swallowed
                // and leaves thumb null for the fallbacks below.
                if (file.getName().endsWith(".pdf")) {
                    try (ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                         PdfRenderer mPdfRenderer = new PdfRenderer(mFileDescriptor)) {
                        if (mPdfRenderer.getPageCount() > 0) {
                            page = mPdfRenderer.openPage(0);
                            thumb = Bitmap.createBitmap(reqSize, reqSize,
                                    Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(thumb);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(thumb, 0, 0, null);

                            page.render(thumb, null, null,
                                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                            page.close();
                        }
                    } catch (Exception ignored) {}
                }
                // Fallbacks run in order: first a video frame, then the decoded image
                // center-cropped to reqSize by extractThumbnail, which recycles the decoded
                // bitmap.
                if (thumb == null) {
                    thumb = ThumbnailHelper.createVideoThumbnail(file, reqSize, reqSize);
                }
                if (thumb == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    thumb = ThumbnailUtils.extractThumbnail(bitmap, reqSize, reqSize,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                if (thumb != null) {
                    thumb.getHeight();
                    cacheFile = new File(context.getCacheDir(), String.valueOf(file.hashCode()) + reqSize);
                    cacheFile.deleteOnExit();
                    // Written as JPEG at quality 100; a false result from compress or a write
                    // exception makes the method return null.
                    try {
                        FileOutputStream outStream = new FileOutputStream(cacheFile);
                        cacheFile = thumb.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                            ? cacheFile : null;
                        thumb.recycle();
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.toString();
                        cacheFile = null;
                    }
                    thumb.recycle();
                }
            }
            if (cacheFile != null) {
                Formatter.formatFileSize(context, cacheFile.length());
            }
            return cacheFile;
        }

        /**
         * Removing the map entry and the handler's queued messages cancels work that has not
         * started yet. A generation already running still finishes, but ThumbnailResultHandler
         * then finds no entry and skips the display. Untagged views look up key -1, which is never
         * stored.
         */
        public static void cancelLoad(ImageView view) {
            int tag = -1;
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                tag = (int) view.getTag();
            }
            ThumbnailRequest request = pendingRequests.remove(tag);
            if (request != null) {
                request.handler.removeCallbacksAndMessages(null);
            }
            ImageLoader.cancel(view);
        }

        public static void loadThumbnailAsync(File file, ImageView view, int reqSize,
                                              final Handler.Callback callback) {
            // The view's context must be an Activity, since the cast throws otherwise; the
            // Activity is later used to reach the UI thread.
            Activity activity = (Activity) view.getContext();

            if (loaderThread == null || !loaderThread.isAlive()) {
                loaderThread = new HandlerThread("ImageLoader");
                loaderThread.start();
            }

            // getLooper waits until the thread has prepared its looper, and returns null if the
            // thread has died; in that case the request is dropped with no callback.
            Looper looper = loaderThread.getLooper();
            if (looper == null) {
                return;
            }

            final int[] requestTag = { -1 };
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                requestTag[0] = (int) view.getTag();
            }

            // Each request gets its own Handler on the shared looper, so generations run one at a
            // time in submission order.
            Handler handler = new Handler(looper, new ThumbnailResultHandler(view, activity, reqSize,
                    requestTag, callback));

            if (requestTag[0] != -1) {
                ThumbnailRequest request = new ThumbnailRequest();
                request.handler = handler;
                request.view = view;
                pendingRequests.put(requestTag[0], request);
            }

            Message msg = new Message();
            msg.obj = file;
            handler.sendMessage(msg);
        }
    }

    public static final class ThumbnailHelper {
        public static Bitmap createVideoThumbnail(File file, int reqWidth, int reqHeight) {
            // From Q, with both sizes non-zero, uses the File-and-Size API and returns null on
            // IOException. Otherwise it uses the path-based MINI_KIND API, which ignores the
            // requested size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && reqWidth != 0 && reqHeight != 0) {
                Bitmap bmp = null;
                Size size = new Size(reqWidth, reqHeight);
                try {
                    bmp = ThumbnailUtils.createVideoThumbnail(file, size, new CancellationSignal());
                }
                catch (IOException ignored) {}
                return bmp;
            } else {
                return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            }
        }
    }

    /**
     * If no dialog is returned, nothing is deleted and the callback is never called. Otherwise the
     * DeleteTask is posted so that it runs on the UI thread after the dialog is shown.
     */
    public static void deleteFilesWithProgress(Activity activity, List<File> list, Handler.Callback callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_progress_deleting_files, null);
        Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, view, false);
        if (dialog == null) {
            return;
        }

        dialog.show();

        view.post(new DeleteTask(view, dialog, callback, list, activity));
    }

    public static void startActivitySafely(final Context context, final Intent intent) {
        // The debug line is logged before the null check; a null intent then returns without
        // starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
