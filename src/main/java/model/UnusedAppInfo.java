/*
 * Plain holder for one unused app's package, label, last-use time, sizes and icon, with no checks.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One app found unused by ActivityLannoNex.
 */
public final class UnusedAppInfo {
    public String packageName;
    public String appName;
    public long lastTimeUsed;
    public long apkSize;
    public long totalSize;
    public Drawable icon;
}
