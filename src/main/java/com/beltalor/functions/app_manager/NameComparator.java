package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo first = (AppInfo) obj;
        AppInfo second = (AppInfo) obj2;
        // Case-sensitive String order on label, so uppercase letters sort before lowercase.
        return first.label.compareTo(second.label);
    }
}
