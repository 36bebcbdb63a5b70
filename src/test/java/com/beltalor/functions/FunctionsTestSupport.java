/*
 * Holds the static helpers the functions tests share, all working on the single Robolectric
 * application and its main looper. returningUser prepares shared state before each test: wizard
 * counter, widget flag, storage volume, listener setting, paused frames and content providers.
 * allowAllFiles switches the storage app-op, and storage, sparse and written create files under
 * the emulated external storage. functionsTab, start, nextStarted and shownFragment drive
 * activities and consume the queue of started intents. idle and waitFor advance the looper and
 * poll while the app's own threads work.
 */
package com.beltalor.functions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the functions tests share: the app past its first-scan wizard, storage access, files in the
 * emulated external storage, the Functions tab of MainActivity, and waiting for the app's own
 * background threads.
 */
final class FunctionsTestSupport {

    /**
     * 1,048,576 bytes, as a long so products such as 50 * MB are computed in long arithmetic.
     */
    static final long MB = 1024L * 1024L;

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** The app as a returning user sees it: wizard done, widget offer declined, providers up. */
    static void returningUser() throws Exception {
        Application app = app();
        // -1 is the counter value at which MainActivity no longer opens the wizard.
        app().appState.step = -1;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_DO_NOT_OFFER_WIDGET", true).commit();
        PackageManager pm = app.getPackageManager();
        // Environment.isExternalStorageManager() needs a storage volume to ask about.
        ShadowEnvironment.addExternalDir("emulated");
        // No listener access yet. NotificationManagerCompat keeps the last value it read in a static
        // that outlives the test class, and only a new value replaces it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // Frames follow the test's clock, so an endless animation cannot keep idle() busy.
        ShadowChoreographer.setPaused(true);
        // Builds and creates every provider the app's package info declares, so they are
        // registered for the content resolver. A provider class that cannot be loaded throws here
        // and fails the test's setUp.
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for the app's own uid and package; a denial uses
     * MODE_IGNORED.
     */
    static void allowAllFiles(boolean allowed) {
        Application app = app();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * Paths are relative to Robolectric's external storage directory, the same root the app sees.
     */
    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A file of the given length that takes no disk space. */
    static File sparse(String path, long length) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength extends the file without writing data, so the length is exact even for 50
            // MB files.
            raf.setLength(length);
        }
        return file;
    }

    /**
     * Unlike sparse, writes length real zero bytes, held in memory first as one array.
     */
    static File written(String path, int length) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[length]);
        }
        return file;
    }

    /** MainActivity started with action (null for the launcher), then shown its Functions tab. */
    static ActivityController<MainActivity> functionsTab(String action) {
        Intent intent = new Intent(app(), MainActivity.class).setAction(action);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A second selection would build the tab anew and lose the tile the action queued.
        if (controller.get().bottomNav.getSelectedItemId() != R.id.frag2) {
            controller.get().bottomNav.setSelectedItemId(R.id.frag2);
        }
        // Lets the tab's fragment transaction and any tile queued by the action run before the
        // caller taps anything.
        idle();
        return controller;
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent nextStarted(Class<?> activityClass) {
        // Consumes and discards started intents of other classes. An intent with no component ends
        // the search and is returned as it is, and null means the queue ran dry.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && !intent.getComponent().getClassName().equals(activityClass.getName()));
        if (intent == null) fail(activityClass.getSimpleName() + " was not started");
        return intent;
    }

    /** The next started intent with the given action. */
    static Intent nextStartedAction(String action) {
        // Intents skipped here are consumed and gone for later calls.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        if (intent == null) fail(action + " was not started");
        return intent;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        // setup() carries the activity through create, start and resume to visible, and idle()
        // then runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    /** Runs the main looper through a few frames of the test's clock. */
    static void idle() {
        // 10 × 20 ms = 200 ms of looper time per call; with frames paused, each 20 ms step can run
        // at most one 16 ms frame.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper until the app's background work makes condition true (10 s at most). */
    static <T> T waitFor(String what, Supplier<T> condition) {
        // The deadline is 30,000 ms of wall-clock time. Between checks, a real 20 ms sleep gives
        // the app's background threads time on the CPU.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = condition.get();
            // Any non-null value other than Boolean.FALSE counts as done, so the same helper
            // serves boolean conditions and lookups that return an object.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, after which each later sleep throws at once, so
                // polling goes on without pauses until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        // Never reached, because fail throws; the return only satisfies the compiler.
        return null;
    }

    /** The fragment shown in the activity's R.id.fragment container, once it is of type. */
    static <F extends Fragment> F shownFragment(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        return waitFor(type.getSimpleName(), () -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
            // Requiring a view means the fragment has been created and inflated, not just added.
            return type.isInstance(fragment) && fragment.getView() != null ? type.cast(fragment) : null;
        });
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows are bound only during layout, so the list is measured and laid out at 1080×1920
        // first. A position that does not fit on that screen yields no holder and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position);
        return holder;
    }
}
