package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

// largest first; uses the APK size when the total sizes are unknown
public final class SizeComparator implements Comparator<AppInfo> {
    @Override
    public final int compare(AppInfo first, AppInfo second) {
        // An app whose total is zero or below counts its APK length instead.
        long firstSize = first.allSize > 0 ? first.allSize : first.apkFile.length();
        long secondSize = second.allSize > 0 ? second.allSize : second.apkFile.length();
        // Sizes are compared in whole KiB, so 1024 and 2047 bytes tie.
        return (int) ((secondSize / 1024) - (firstSize / 1024));
    }
}
