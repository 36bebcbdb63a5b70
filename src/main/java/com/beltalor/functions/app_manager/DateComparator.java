/*
 * Orders app entries by their APK file's modification time, for the date tab of the app list.
 */
package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

// newest APK first, compared as text
public final class DateComparator implements Comparator<AppInfo> {
    @Override
    public final int compare(AppInfo first, AppInfo second) {
        String firstModified = String.valueOf(first.apkFile.lastModified());
        // Comparing second against first puts larger values first.
        return String.valueOf(second.apkFile.lastModified()).compareTo(firstModified);
    }
}
