/*
 * Static helpers shared by the tool screen tests. They start an activity and drain the main
 * looper. They also poll the main looper until a condition that worker threads settle becomes
 * true. Two more helpers make large files cheaply and register fake user apps with Robolectric's
 * package manager.
 */
package com.beltalor.functions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltalor.base.App;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tools tests share: starting a screen, waiting for the app's worker threads, and
 * installing made-up user apps.
 */
public final class ToolsTestSupport {

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks already queued on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through creation to a visible, resumed state; the idle after it
        // runs whatever that posted.
        T activity = Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until done holds; the app's worker threads post their results there. */
    public static void waitFor(BooleanSupplier done) {
        // A 30-second deadline turns a condition that never holds into a failure instead of a hung
        // test.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                // The short sleep gives worker threads time to finish before the next drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last drain runs anything posted along with the result that made the condition true.
        idle();
    }

    /** A file of the given length that takes no disk space. */
    public static File sparse(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength extends the file, or cuts it short if it already exists and is longer.
            raf.setLength(length);
        }
        return file;
    }

    /** Installs a non-system app whose apk is the given file. */
    public static void installUserApp(String packageName, String label, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The flags are left at their default of zero, so the app is not marked as a system app.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app its label without needing a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the given file, so whichever one a reader uses leads to the
        // same apk.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
