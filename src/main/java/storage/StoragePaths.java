/*
 * Holds a fixed table of candidate messenger folders, built once when the class loads. Callers
 * pick a location kind by row and an app by column.
 */
package storage;

import android.os.Environment;

import java.io.File;

/**
 * Candidate root folders of the messenger apps. Rows 0 and 1 are relative to external storage (the
 * old root folder, then the Android/media one); row 2 holds absolute folders in the public
 * Pictures directory. Column 0 is WhatsApp, 1 is Telegram and 2 is Viber.
 */
public final class StoragePaths {
    /**
     * For example, paths[1][1] is "Android/media/org.telegram.messenger/Telegram", while
     * paths[2][1] is Telegram's folder under Pictures as an absolute path.
     */
    public static final String[][] paths = {
            {"WhatsApp", "Telegram", "viber"},
            {"Android/media/com.whatsapp/WhatsApp", "Android/media/org.telegram.messenger/Telegram",
                    "Android/media/com.viber.voip/viber"},
            {picturesPath("WhatsApp"), picturesPath("Telegram"), picturesPath("Viber")}
    };

    /** The public Pictures folder lies at the top of external storage. */
    private static String picturesPath(String name) {
        // Runs during static initialisation, so the path reflects the external storage directory
        // at the moment the class first loads.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + name)
                .getAbsolutePath();
    }
}
