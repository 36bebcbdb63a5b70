/*
 * Accepts only regular files whose names end in a common image extension. Directories are rejected
 * even when their names match.
 */
package filters;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts image files by extension.
 */
public final class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Lower-casing with Locale.ROOT makes PHOTO.JPG match on every device language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".heic"));
    }
}
