/*
 * Static test helpers built around Robolectric's package manager shadow and the main looper.
 * installApp and addPushService add fake apps, and start opens a screen whose frames are paced by
 * the clock. The wait helpers alternate looper time with real sleeps, so background threads can
 * finish. playProcessToTheEnd chains next, waitUntil and shown to carry the process screen from
 * its animation to its finish panel, and texts and collect supply the visible text the waits
 * search.
 */
package com.beltalor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltalor.base.App;
import com.beltalor.do_optimization.FragmentOptimizationProcess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.AppState;

/**
 * Made input and waiting for the optimizer tests: installed apps through the package manager's
 * shadow, starting a screen, and running the main looper while a scan thread works in real time.
 */
public final class OptimizerFlows {

    /**
     * Never instantiated; every member is static.
     */
    private OptimizerFlows() {
    }

    public static AppState state() {
        return ((App) RuntimeEnvironment.getApplication()).appState;
    }

    /** Installs a user app with the given label, requested permissions and, if asked, a launcher activity. */
    public static void installApp(String pkg, String label, boolean launcher, String... permissions) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // With no permissions given, varargs makes this an empty array, not null.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager returns without any resources.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        if (launcher) {
            // The launcher activity is named after the package, so com.example.a gets
            // com.example.a.Main.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // MAIN plus LAUNCHER is what makes the app appear to launcher-intent queries.
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** Gives an installed app a Firebase messaging service (what the CPU scan looks for). */
    public static void addPushService(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName service = new ComponentName(pkg, pkg + ".Push");
        pm.addServiceIfNotPresent(service);
        // Only the intent action is registered; the service gets no other metadata.
        pm.addIntentFilterForService(service, new IntentFilter("com.google.firebase.MESSAGING_EVENT"));
    }

    /**
     * Starts the screen. Frames then run only as the clock is moved on, since the highlighted
     * buttons pulse without end.
     */
    public static <T extends Activity> T start(Class<T> cls, String action) {
        // Paused frames plus a 16 ms delay keep endless animations from running the looper
        // forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null action leaves an explicit intent that holds only the component.
        if (action != null) intent.setAction(action);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper through the next 100 ms of the app's clock (a few frames). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper (50 ms of the app's clock per round) while the real clock runs on too,
     * until the condition holds; fails after maxMillis of sleeping in real time.
     */
    public static void waitUntil(String what, long maxMillis, BooleanSupplier condition) {
        // Checks the condition before each round. With maxMillis 3000 it fails when slept reaches
        // 3020, after 151 rounds: about 3 s of real time and 7.55 s of app clock.
        for (long slept = 0; !condition.getAsBoolean(); slept += 20) {
            if (slept > maxMillis) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by failing the test with an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for the process screen (the current one) to load its animation, plays it and waits for
     * the finish panel, which it returns. Under Robolectric the window stays invisible to the
     * animation's drawable, so the drawable is shown here as the window would show it.
     */
    public static View playProcessToTheEnd(FragmentActivity activity) {
        FragmentOptimizationProcess process = next(activity, FragmentOptimizationProcess.class);
        // A non-null composition marks the animation as loaded.
        waitUntil("animation loaded", 3000, () -> process.animationView.getComposition() != null);
        // Shows the drawable without restarting it, since the second argument is false.
        process.animationView.getDrawable().setVisible(true, false);
        View finish = process.getView().findViewById(R.id.fragment_optimization_process_finish);
        // The longer 10 s limit covers the animation's full run.
        waitUntil("end of the animation", 10_000, () -> shown(finish));
        return finish;
    }

    /** Waits until the activity shows a screen of this class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T next(FragmentActivity activity, Class<T> cls) {
        waitUntil(cls.getSimpleName(), 3000, () -> cls.isInstance(screen(activity)));
        // Reads screen again; the cast matches the isInstance check that ended the wait.
        return (T) screen(activity);
    }

    /** Waits until a text shows under root (rows of a list appear with the next frames). */
    public static void waitForText(View root, String text) {
        // contains tests for a substring of the joined lines, so "OK" also matches a line reading
        // "OK, go".
        waitUntil("\"" + text + "\"", 3000, () -> texts(root).contains(text));
    }

    /** The screen shown inside the activity's navigation host "fragment". */
    public static Fragment screen(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The primary navigation fragment is the destination the nav host shows now.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static boolean shown(View view) {
        // Null counts as not shown.
        return view != null && view.isShown();
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        // Throws when no view has that id or when it is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All visible texts under root, one per line (to look for a text anywhere on a screen). */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        // Every visible TextView adds a line, empty ones included.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
