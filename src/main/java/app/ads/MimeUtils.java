package app.ads;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Guesses a MIME type from a file name's extension.
 */
public final class MimeUtils {

    /**
     * Never null: an unknown or missing extension gives the wildcard type.
     */
    public static String fromFileName(String name) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) return mime;
        }
        return "*/*";
    }
}
