/*
 * Checks the three sort orders of the apps manager: size, date and name. Each app is built with a
 * real temporary apk whose length and modified time are set, plus an optional total size. The
 * sorted helper sorts a copy with the comparator under test and returns the labels, so the tests
 * compare plain label lists.
 */
package com.beltalor.functions.app_manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import appmanager.list.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The apps manager's three orders. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerComparatorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes an apk of apkBytes length with the given modified time, and sets allSize to the given
     * total.
     */
    private AppInfo app(String label, long apkBytes, long modified, long allSize) throws Exception {
        File apk = folder.newFile(label + ".apk");
        try (RandomAccessFile raf = new RandomAccessFile(apk, "rw")) {
            raf.setLength(apkBytes);
        }
        apk.setLastModified(modified);
        AppInfo info = new AppInfo("com.example." + label, null, label, apk);
        info.allSize = allSize;
        return info;
    }

    private static List<String> sorted(List<AppInfo> apps, java.util.Comparator order) {
        // Sorting a copy leaves the input list unchanged, so one list can be checked against
        // several comparators.
        List<AppInfo> copy = new ArrayList<>(apps);
        // Collections.sort is stable, so apps that compare equal keep their input order.
        Collections.sort(copy, order);
        List<String> labels = new ArrayList<>();
        for (AppInfo info : copy) labels.add(info.label);
        return labels;
    }

    @Test
    public void sizeIsLargestTotalFirstInWholeKibAndFallsBackToTheApk() throws Exception {
        // In whole KiB the totals are 4096/1024 = 4, 8192/1024 = 8 and 5119/1024 = 4, which makes
        // small and sameKib equal.
        List<AppInfo> withTotals = Arrays.asList(app("small", 9000, 0, 4096), app("big", 10, 0, 8192),
                app("sameKib", 10, 0, 4096 + 1023));
        // big comes first, and small stays ahead of sameKib only because the stable sort keeps
        // their input order.
        assertEquals(Arrays.asList("big", "small", "sameKib"), sorted(withTotals, new SizeComparator()));

        // A zero total counts the apk length, so known and unknown totals share one order.
        List<AppInfo> mixed = Arrays.asList(app("total8k", 10, 0, 8192), app("apk6k", 6000, 0, 0), app("total4k", 9000, 0, 4096));
        // apk6k has a zero total, so its 6000-byte apk counts as 6000/1024 = 5 KiB, which places
        // it between 8 and 4.
        assertEquals(Arrays.asList("total8k", "apk6k", "total4k"), sorted(mixed, new SizeComparator()));
    }

    @Test
    public void dateIsNewestApkFirstAndNameIsCaseSensitive() throws Exception {
        List<AppInfo> apps = Arrays.asList(app("b", 1, 1_700_000_000_000L, 0), app("C", 1, 1_650_000_000_000L, 0),
                app("a", 1, 1_600_000_000_000L, 0));
        // The largest modified stamp sorts first.
        assertEquals(Arrays.asList("b", "C", "a"), sorted(apps, new DateComparator()));
        // Comparison is by character code, so uppercase C comes before every lowercase name.
        assertEquals(Arrays.asList("C", "a", "b"), sorted(apps, new NameComparator()));
    }
}
