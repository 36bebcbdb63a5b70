package com.beltalor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.policy.SplashFirstFragment;

/** J1 splash and J2 policy screen, from the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /** The splashes started here are never paused: take the splash down, or later notices stay silenced. */
    @After
    public void tearDown() {
        SplashActivity.isResumed = false;
    }

    /** Starts the splash and lets the Lottie file load (it is parsed on a worker thread). */
    private SplashActivity startSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 3000 && splash.lottieView.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(splash.lottieView.getComposition());
        return splash;
    }

    @Test
    public void splashRunsItsCourseToMainActivity() throws Exception {
        app.appState.policyAccepted = true;
        SplashActivity splash = startSplash();
        assertEquals(View.VISIBLE, splash.lottieView.getVisibility());
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundServiceV2.class.getName(), service.getComponent().getClassName());
        // The install-source check ran and was stored (no installer here: not Play).
        assertEquals(1, app.appState.installSource);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyIsAcceptedOnceAndSkippedOnTheNextStart() throws Exception {
        SplashActivity splash = startSplash();
        SplashFirstFragment policy = null;
        for (int i = 0; i < 3000 && policy == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = splash.getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (shown instanceof SplashFirstFragment && shown.getView() != null) policy = (SplashFirstFragment) shown;
        }
        assertNotNull("policy screen shown", policy);
        assertTrue(policy.acceptCheckBox.isChecked());
        // More than two of the four options skip the app-open ad.
        policy.getView().findViewById(R.id.view1).performClick();
        policy.getView().findViewById(R.id.view2).performClick();
        policy.getView().findViewById(R.id.view3).performClick();
        policy.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A new process start restores the saved state: the policy is not shown again.
        app.onCreate();
        assertTrue(app.appState.policyAccepted);
        assertTrue(app.appState.skipSplashAd);
        SplashActivity second = startSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(second.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SplashFirstFragment);
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
