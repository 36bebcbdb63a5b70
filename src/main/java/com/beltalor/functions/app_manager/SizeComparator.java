package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

// largest first; uses the APK size when the total sizes are unknown
public final class SizeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo first = (AppInfo) obj;
        AppInfo second = (AppInfo) obj2;
        // APK length is used when either total is zero or below.
        if (first.allSize <= 0 || second.allSize <= 0) {
            return (int) (second.apkFile.length() - first.apkFile.length());
        }
        // Totals are compared in whole KiB, so 1024 and 2047 bytes tie.
        return (int) ((second.allSize / 1024) - (first.allSize / 1024));
    }
}
