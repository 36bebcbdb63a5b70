/*
 * Holds viewer preferences as public fields with defaults, most Boolean toggles starting on;
 * lastRunTime starts at -1 and recentFiles is an untyped, initially empty list.
 */
package app.data;

import android.content.Context;

import app.ads.AppUtils;

import java.util.ArrayList;

public final class ViewerSettings {
    public int minSdkVersion = 1;
    public int timeoutMillis = 500;

    public Boolean showToolbar = true;
    public Boolean showPageNumber = true;
    public Boolean keepScreenOn = true;
    public Boolean nightMode = true;
    public String fontName = "";
    public Boolean compressed = false;
    public Boolean rememberPosition = false;
    public Boolean doubleTapZoom = true;
    public Boolean fullscreen = true;
    public Boolean showHints = true;
    public Boolean animate = true;
    public Boolean autoRotate = false;
    public long lastRunTime = -1;
    public ArrayList recentFiles = new ArrayList<>();

    public Boolean isSdkTooOld(Context context)
    {
        // True when the version code from AppUtils.getVersionCode is below minSdkVersion; with the
        // default of 1, any version code of 1 or more gives false.
        return AppUtils.getVersionCode(context) < minSdkVersion;
    }
}
