/*
 * Robolectric tests of SplashActivity from a launcher start to MainActivity. One runs with the
 * policy already accepted, one goes through the policy screen, and one checks how the splash's
 * AdManager2 reports an app-open ad's revenue. Each test waits for the Lottie animation by polling
 * the main looper. It then moves the Robolectric clock forward with idleFor far enough for the
 * splash's timed steps to finish and reads the started service and activity from shadows. The
 * tests share the App instance's AppState and set policyAccepted before a start where needed.
 */
package com.beltalor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdManager2;
import ads.AppOpenContentCallback;
import ads.AppOpenLoadCallback;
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
        // Up to 3000 rounds of 10 ms, about 30 s of real time. The sleep gives the worker thread
        // time to finish, and idle() runs the result it posted back to the main looper.
        for (int i = 0; i < 3000 && splash.lottieView.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the animation has not loaded in that time.
        assertNotNull(splash.lottieView.getComposition());
        return splash;
    }

    @Test
    public void splashRunsItsCourseToMainActivity() throws Exception {
        // Accepted beforehand, so the splash goes on without showing the policy screen.
        app.appState.policyAccepted = true;
        SplashActivity splash = startSplash();
        assertEquals(View.VISIBLE, splash.lottieView.getVisibility());
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());

        // Eleven seconds of looper clock, in which idleFor also runs every task posted along the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        // getNextStartedService returns the first service started, so the foreground service must
        // be started before any other.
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
        // Same polling as startSplash, waiting until the fragment container holds the policy
        // fragment with its view created.
        for (int i = 0; i < 3000 && policy == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = splash.getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (shown instanceof SplashFirstFragment && shown.getView() != null) policy = (SplashFirstFragment) shown;
        }
        assertNotNull("policy screen shown", policy);
        // The accept box is expected to be checked already when the screen opens.
        assertTrue(policy.acceptCheckBox.isChecked());
        // More than two of the four options skip the app-open ad.
        policy.getView().findViewById(R.id.view1).performClick();
        policy.getView().findViewById(R.id.view2).performClick();
        policy.getView().findViewById(R.id.view3).performClick();
        policy.startButton.performClick();
        // The wait is longer than the 11 seconds used when the policy screen is skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A new process start restores the saved state: the policy is not shown again.
        app.onCreate();
        assertTrue(app.appState.policyAccepted);
        // True because three options were picked on the policy screen.
        assertTrue(app.appState.skipSplashAd);
        SplashActivity second = startSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Only the absence of the policy fragment is checked, so any other fragment, or none,
        // passes.
        assertFalse(second.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SplashFirstFragment);
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appOpenRevenueArrivingAfterTheAdClosedIsReportedForThatAd() throws Exception {
        app.appState.policyAccepted = true;
        SplashActivity splash = startSplash();
        // The callbacks below are given the splash's own AdManager2 directly.
        AdManager2 ads = splash.interstitialAds;
        // Only the source name has a value; the other fields return null.
        AdapterResponseInfo source = new AdapterResponseInfo() {
            public String getAdSourceName() { return "test source"; }
            public String getAdSourceId() { return null; }
            public String getAdSourceInstanceName() { return null; }
            public String getAdSourceInstanceId() { return null; }
        };
        ResponseInfo response = new ResponseInfo() {
            public AdapterResponseInfo getLoadedAdapterResponseInfo() { return source; }
            public Bundle getResponseExtras() { return new Bundle(); }
            public String getMediationAdapterClassName() { return null; }
        };
        // The one-element array lets the anonymous ad keep the listener the code under test
        // registers, so the test can fire the revenue event by hand later.
        OnPaidEventListener[] paid = new OnPaidEventListener[1];
        AppOpenAd ad = new AppOpenAd() {
            public void setOnPaidEventListener(OnPaidEventListener listener) { paid[0] = listener; }
            public ResponseInfo getResponseInfo() { return response; }
            // show and the content callback do nothing; the test drives the callbacks itself.
            public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
            public void show(Activity activity) { }
        };
        // Handing the ad to the load callback is what registers the paid listener; if nothing
        // registers one, paid[0] stays null and the revenue call below throws.
        new AppOpenLoadCallback(ads, splash, null).onAdLoaded(ad);
        // The ad is closed before its revenue event comes in.
        new AppOpenContentCallback(ads, splash, null).onAdDismissedFullScreenContent();
        // 1500 micros is 0.0015 in USD.
        paid[0].onPaidEvent(new AdValue() {
            public long getValueMicros() { return 1500; }
            public String getCurrencyCode() { return "USD"; }
            public int getPrecisionType() { return 3; }
        });
        // appOpenEvent must still hold the dismissed ad's event after the late revenue arrives,
        // with the source name taken from the fake's response info.
        assertEquals("shown", ads.appOpenEvent.action);
        assertEquals("test source", ads.appOpenEvent.data.getString("adSourceName"));
    }
}
