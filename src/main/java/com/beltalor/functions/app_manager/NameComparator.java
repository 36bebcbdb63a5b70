/*
 * Orders app entries by label, ascending and case-sensitive, for the name tab.
 */
package com.beltalor.functions.app_manager;

import java.util.Comparator;

import appmanager.list.AppInfo;

public final class NameComparator implements Comparator<AppInfo> {
    @Override
    public final int compare(AppInfo first, AppInfo second) {
        return first.label.compareTo(second.label);
    }
}
