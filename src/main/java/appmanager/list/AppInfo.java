/*
 * Holds one installed app's name, icon, label and APK file. The size fields are shown only once
 * sizesLoaded is true, and apkFile may be null; AppsAdapter checks both.
 */
package appmanager.list;

import android.graphics.drawable.Drawable;

import java.io.File;

public final class AppInfo {
    public String packageName;
    public Drawable icon;
    public String label;
    public long appSize;
    public long dataSize;
    public long cacheSize;
    public long allSize;
    /**
     * Starts FALSE, so a new entry shows only its APK size (or "---") until something else fills
     * the sizes and sets this.
     */
    public Boolean sizesLoaded = Boolean.FALSE;
    public File apkFile;

    public AppInfo(String packageName, Drawable icon, String label, File location) {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
        this.apkFile = location;
    }


}
