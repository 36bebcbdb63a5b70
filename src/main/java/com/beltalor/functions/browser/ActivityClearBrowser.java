/*
 * Plays a looping animation loaded from a raw resource. Once it loads, the screen reads the
 * "LIST_HISTORY" URL list from the launching intent and attaches a ClearBrowserAnimator, given
 * this activity and the current time, as a frame-update listener.
 */
package com.beltalor.functions.browser;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.beltalor.R;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import app.ui.MainActivity2;

import java.util.ArrayList;

import webbrowser.ClearBrowserAnimator;

public class ActivityClearBrowser extends MainActivity2 {
	public LottieAnimationView animationView;
	public TextView urlText;
	/**
	 * Null until the animation has loaded, because it is only read inside the load listener.
	 */
	public ArrayList<String> historyList;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_browser);
		loadAd();

		animationView = findViewById(R.id.lottie);
		urlText = findViewById(R.id.tv_CLEAR_URL);
		LottieCompositionFactory
			.fromRawRes(activity, R.raw.lottie_clear_browser)
			.addListener(new LottieListener<LottieComposition>() {
			@Override
			public final void onResult(LottieComposition composition) {

				// Speed 2 plays the animation at twice its normal rate, and the repeat count makes
				// it loop without end.
				animationView.setSpeed(2);
				animationView.setComposition(composition);
				animationView.setRepeatCount(ObjectAnimator.INFINITE);
				animationView.playAnimation();

				Intent intent = getIntent();
				intent.getAction();
				historyList = intent.getStringArrayListExtra("LIST_HISTORY");

				// Create and add the animation update listener
				ClearBrowserAnimator valueAnimator = new ClearBrowserAnimator(
					ActivityClearBrowser.this, System.currentTimeMillis());
				animationView.addAnimatorUpdateListener(valueAnimator);
			}
		});
	}

	@Override
	public final void onBackPressed() {}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
