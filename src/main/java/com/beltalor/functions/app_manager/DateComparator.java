package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

// newest APK first, compared as text
public final class DateComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo first = (AppInfo) obj;
        AppInfo second = (AppInfo) obj2;
        String firstModified = String.valueOf(first.apkFile.lastModified());
        // The arguments are swapped, so the larger string sorts first.
        return String.valueOf(second.apkFile.lastModified()).compareTo(firstModified);
    }
}
