/*
 * Drives the app through a minute of simulated time in one Robolectric test. launch creates every
 * manifest provider and starts the launcher activity. Each simulated second it then draws a frame,
 * advances the main looper, and either starts the next activity the app asked for or prints the
 * screen if its texts changed. print and render share lastShown, screen and picture, so each
 * change is printed once and its picture is redrawn once a second later.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the system would (its host here is Robolectric): the manifest's providers, then
 * the MAIN/LAUNCHER activity, lets the clock run, follows each activity the app starts and prints
 * what each screen shows. On x86_64 it also writes a PNG of each screen to target/screens.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Pictures need Robolectric's native graphics, which the pom turns on where it has them (x86_64). */
    private static final boolean PICTURES = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
    private int screen;
    private String lastShown = "";
    /** The last printed screen's picture, drawn again a second later when its animations have run. */
    private File picture;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come with the clock, as on a device, so endless animations don't stall the run.
        ShadowChoreographer.setPaused(true);
        // A 16 ms delay gives about 60 frames for each second the clock moves.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The device's shared storage volume.
        ShadowEnvironment.addExternalDir("emulated");
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers are created before any activity, matching the order the system uses at
            // process start; a provider class missing from the classpath throws and ends the test.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(launch);
        // Let the app run for a minute of its own time, a second at a time, following new screens.
        for (int second = 0; second < 60; second++) {
            // Drawing without a file runs one frame at the current clock and saves nothing.
            render(current, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Takes one recorded start off the queue per round, so at most one new screen is
            // followed each second.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component, or one that does not resolve inside the app, is
            // skipped, and the current screen is printed instead.
            if (next != null && next.getComponent() != null
                    && pm.resolveActivity(next, 0) != null) {
                current = start(next);
            } else if (!print(current, "after " + (second + 1) + " s") && picture != null) {
                render(current, picture);
                picture = null;
            }
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print(activity, "started" + (intent.getAction() != null ? " with " + intent.getAction() : ""));
        return activity;
    }

    /** Prints the screen when it shows something other than it did at the last print. */
    private boolean print(Activity activity, String when) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // The key joins the class name and the texts, so a screen showing "Scan" and "OK" gives
        // its class name followed by "[Scan, OK]".
        String shown = activity.getClass().getName() + texts;
        if (shown.equals(lastShown)) {
            return false;
        }
        lastShown = shown;
        screen++;
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getName() + " (" + when + ")"
                + (activity.isFinishing() ? " [finishing]" : ""));
        for (String text : texts) {
            System.out.println("    " + text);
        }
        if (PICTURES) {
            // Uses a zero-padded number and the simple class name, so screen 3 of MainActivity
            // writes target/screens/03-MainActivity.png.
            picture = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            render(activity, picture);
            System.out.println("    (picture: " + picture.getPath() + ")");
        }
        return true;
    }

    /** Draws a frame of the activity's window, as the device does, into the file when one is given. */
    private static void render(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Nothing is drawn before the window has a size, or when native graphics are off.
        if (!PICTURES || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring exactly at the current size and then laying out applies any pending layout
        // changes before drawing.
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // The frame's time, which view animations read while they draw.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (file != null) {
            file.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Each text is trimmed and put on one line, so it prints on its own row and
                // compares the same way each time.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
