/*
 * Runs the launch screen. It hides the system bars, starts a foreground service a second later,
 * and loads a Lottie animation whose listener hands control to SplashStartupCallback. That
 * callback either shows the policy step or calls startProgress. startProgress animates a progress
 * bar over splashDurationMs and opens the main activity when the bar fills, unless an app-open ad
 * is showing. It also resolves the install source once, caches it in app state, and then fetches
 * remote config.
 */
package com.beltalor.splash;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.beltalor.R;
import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.tenjin.android.TenjinSDK;

import app.ads.AppUtils;
import app.ads.LottieResultListener;
import app.ads.PlayStoreCheck;
import app.ads.RemoteConfigLoader;
import app.policy.AdLoadCallback;
import app.ui.MainActivity2;

import com.airbnb.lottie.LottieCompositionFactory;

public class SplashActivity extends MainActivity2 {

    /**
     * A static flag shared by all instances, true between onResume and onPause, so other code can
     * tell whether the splash screen is in the foreground.
     */
    public static boolean isResumed;

    public LottieAnimationView lottieView;

    public ValueAnimator progressAnimator;
    public ProgressBar progressBar;

    /**
     * Total progress time in milliseconds. SplashStartupCallback sets it to 16000 or 10000 before
     * startProgress reads it, and shortenDuration measures the remaining time against it.
     */
    public long splashDurationMs = 16000;
    public Boolean policyShown = false;

    /**
     * Any sender of the SplashActivityFinish broadcast can close this screen; the receiver is
     * registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    // Если до конца прогресса осталось больше 2 секунд, сокращает длительность до 2 секунд
    public final void shortenDuration() {
        // Does nothing before startProgress has created the animator or once it has stopped
        // running. The remaining time is measured against splashDurationMs: for example, 3000 ms
        // played of 16000 ms leaves 13000 ms, which is above 2000, so the duration is cut.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            int currentProgress = (int) progressAnimator.getAnimatedValue();
            long currentPlayTime = progressAnimator.getCurrentPlayTime();
            long remainingTime = splashDurationMs - currentPlayTime;

            if (remainingTime > 2000) {
                progressAnimator.setDuration(2000);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppUtils.hideSystemBars(getWindow());

        setContentView(R.layout.activity_splash);

        // Posts the service start to the main looper one second after creation and passes a null
        // action.
        new Handler(Looper.getMainLooper()).postDelayed(() -> ForegroundServiceV2.startServiceWithAction(activity, null), 1000);

        progressBar = findViewById(R.id.progressBar);

        lottieView = findViewById(R.id.v_lottie);

        // The composition loads asynchronously and SplashStartupCallback uses lottieView and
        // progressBar when it completes, so both must be looked up before this call.
        LottieCompositionFactory.fromRawRes(activity, R.raw.lottie_splash).addListener(new LottieResultListener(lottieView, new SplashStartupCallback(this)));

        // This registration must be matched by the unregisterReceiver call in onDestroy, or the
        // receiver stays registered after the activity is gone.
        registerReceiver(finishReceiver, new IntentFilter("SplashActivityFinish"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);

        if (lottieView != null) lottieView.cancelAnimation();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        if (lottieView != null) lottieView.pauseAnimation();
    }

    @Override
    public final void onResume() {
        super.onResume();

        isResumed = true;

        if (lottieView != null) lottieView.resumeAnimation();
    }

    public final void startProgress() {
        // Back presses are blocked from here on, while the bar runs toward opening the main
        // activity.
        backPressAllowed = false;

        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);

        // The single argument is the end value the animator counts up to, the bar's maximum.
        progressAnimator = ValueAnimator.ofInt(progressBar.getMax());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private Boolean finished = false;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The finished flag makes the end handling run only once, even if another update
                // arrives after it.
                if (finished) return;

                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
                // When the bar is full, the animation is cancelled and all its listeners are
                // removed so no later callbacks fire.
                if (progress >= progressBar.getMax()) {
                    finished = true;
                    animation.cancel();
                    animation.removeAllUpdateListeners();
                    animation.removeAllListeners();
                    // While an app-open ad is showing, the main activity is not launched here.
                    if (!interstitialAds.appOpenShowing) {
                        if (lottieView != null) lottieView.cancelAnimation();
                        MainActivity2.launch(activity, MainActivity.class, null, null);
                    }
                }
            }
        });

        progressAnimator.setDuration(splashDurationMs);
        progressAnimator.start();
        
        // A value of -1 means the install source is not yet known, so the Play check runs. Its
        // result is saved, so later launches go straight to the config fetch. A result of 0
        // connects the Tenjin SDK with the Play store type before the fetch.
        if (activity.appState.installSource == -1) {
            PlayStoreCheck.checkInstalledFromPlay(findViewById(R.id.viewRoot), new PlayStoreCheck.InstallerCallback() {
                @Override
                public void onResult(int fromPlay) {
                    activity.appState.installSource = fromPlay;
                    activity.appState.save(activity);
                    if (activity.appState.installSource == 0) {
                        TenjinSDK tenjin = TenjinSDK.getInstance(activity, "YOUR_TENJIN_API_KEY");
                        tenjin.setAppStore(TenjinSDK.AppStoreType.googleplay);
                        tenjin.connect();
                    }
                    RemoteConfigLoader.fetch(new AdLoadCallback(SplashActivity.this));
                }
            });
        } else {
            RemoteConfigLoader.fetch(new AdLoadCallback(SplashActivity.this));
        }
    }
}
