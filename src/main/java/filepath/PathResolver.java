/*
 * Maps a Uri to a file path by scheme and authority. File Uris give their path directly. Document
 * Uris are decoded from their id. Other content Uris are queried for the _data column. Anything it
 * does not recognise, and any failed query, gives null, so callers must handle null.
 */
package filepath;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file system path behind a Uri: file Uris, external-storage and media documents, and
 * content Uris whose provider gives a `_data` column. Null when the path is not known.
 */
public final class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        // Schemes other than file and content, such as http, have no local path.
        if (!"content".equalsIgnoreCase(uri.getScheme()))
            return null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For example, primary:Download/a.pdf splits
            // into primary and Download/a.pdf, which becomes the external storage directory plus
            // /Download/a.pdf.
            String[] split = id.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if (split.length > 1 && "primary".equalsIgnoreCase(split[0]))
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    // Volumes other than primary, such as SD cards, give null.
                    return null;
                case "com.android.providers.downloads.documents":
                    // A raw: id carries the path after its 4-character prefix. For example,
                    // raw:/sdcard/x.txt gives /sdcard/x.txt. Other download ids give null.
                    return id.startsWith("raw:") ? id.substring(4) : null;
                case "com.android.providers.media.documents":
                    if (split.length < 2)
                        return null;
                    // Any type other than image or video is looked up in the audio table.
                    Uri table = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // The part after the colon is matched against _id in the chosen MediaStore
                    // table.
                    return getDataColumn(context, table, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A plain content Uri is queried directly for its _data column.
        return getDataColumn(context, uri, null, null);
    }

    static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor, and it also accepts a null cursor from query.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider lacks _data. That case falls through
                // to null.
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            // A failed query, such as one that throws SecurityException, also results in null.
            e.toString();
        }
        return null;
    }
}
