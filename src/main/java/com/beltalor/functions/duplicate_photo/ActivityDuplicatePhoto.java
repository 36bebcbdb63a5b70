/*
 * Runs a duplicate-photo scan through a shared DuplicatePhotoFinder singleton and shows its
 * progress. onCreate builds or reuses the finder, wires the views, opens a start dialog, drops any
 * cached result older than an hour and calls startScan. startScan resets the finder and runs a
 * ScanTask on a new thread. Progress arrives in updateProgress, which feeds the adapter, and the
 * settings dialog changes the threshold and restarts the scan. The static cachedResult outlives
 * this screen, while onDestroy cancels the scan and discards the finder.
 */
package com.beltalor.functions.duplicate_photo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ui.MainActivity2;

import listeners.InterruptDialogListener;

import java.util.List;

public class ActivityDuplicatePhoto extends MainActivity2 {
	/**
	 * Static, so a finished scan can be handed to a later instance of this screen until it expires
	 * or the settings change.
	 */
	public static DuplicatePhotoFinder.ScanResult cachedResult;
	public DuplicatePhotoFinder scanner;
	public DuplicatePhotoAdapter adapter;
	public View startDialogView;
	public TextView totalImagesText;
	public TextView duplicateCountText;
	public ProgressBar progressBar;
	public ProgressBar scanProgressBar;
	/**
	 * Container of scanProgressBar, hidden when the scan finishes.
	 */
	public View progressLayout;
	public Button deleteButton;
	public Dialog startDialog, exitDialog, settingsDialog;

	/**
	 * Takes the scan's current pairs. With 5 pairs and threshold 80, the label shows the
	 * total_duplicate string, then 5, then the similarity string followed by ">80%". The list is
	 * replaced every time, but the redraw waits while the adapter reports scrolling, so a later
	 * update shows it.
	 */
	public final void updateProgress(int max, List<DuplicatePhotoFinder.DuplicatePair> pairs, int progress) {
		scanProgressBar.setMax(max);
		scanProgressBar.setProgress(progress);
		duplicateCountText.setText(getString(R.string.total_duplicate) + pairs.size() + " ("
			+ getString(R.string.similarity) + ">" + DuplicatePhotoFinder.similarityThreshold + "%)");
		adapter.pairs = pairs;
		if (!adapter.scrolling) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.hideSystemBars(getWindow());
		loadAd();
		setContentView(R.layout.activity_duplicate_photo);

		MainActivity2 ctx = activity;
		// Reuses a finder left from an earlier screen unless onDestroy has cleared it.
		if (DuplicatePhotoFinder.instance == null) DuplicatePhotoFinder.instance = new DuplicatePhotoFinder();
		if (ctx instanceof Activity) DuplicatePhotoFinder.instance.activity = ctx;
		DuplicatePhotoFinder finder = DuplicatePhotoFinder.instance;
		finder.context = ctx;
		scanner = finder;
		// Init UI
		Toolbar toolbar = findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				ActivityDuplicatePhoto.this.onBackPressed();
			}
		});

		totalImagesText = findViewById(R.id.tvTotalImages);
		duplicateCountText = findViewById(R.id.tvTotalDuplicateImages);
		progressBar = findViewById(R.id.progressBar);
		scanProgressBar = findViewById(R.id.scanProgress);
		progressLayout = (View) scanProgressBar.getParent();
		deleteButton = findViewById(R.id.btDelete);

		duplicateCountText.setText(getString(R.string.total_duplicate) + "0");
		RecyclerView recyclerView = findViewById(R.id.rv);
		adapter = new DuplicatePhotoAdapter(recyclerView, deleteButton);

		// -1 only creates and shows the dialog; a call with a real count fills in its texts.
		showStartDialog(-1);
		// Cached result is kept for 1 hour
		if (cachedResult != null && System.currentTimeMillis() - cachedResult.timestamp > 3600000L) {
			// With the cache cleared, startScan hands the scan task null.
			cachedResult = null;
		}
		startScan();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.duplicate_photo_settings_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Any menu item opens the settings dialog, which is built on first use and reused
		// afterwards.
		if (settingsDialog == null) {
			View view = getLayoutInflater().inflate(R.layout
				.layout_dialog_duplicate_photo_settings, null);
			settingsDialog = AppUtils.DialogHelper.createDialog(activity, 0, view, true);
			view.post(new SettingsDialogSetup(this, view));
		}
		settingsDialog.show();
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The finder is cancelled and dropped, so the next screen builds a new one, while the
		// static cachedResult is kept.
		scanner.cancel();
		DuplicatePhotoFinder.instance = null;
		System.gc();
	}

	@Override
	public final void onBackPressed() {
		Thread thread = scanner.scanThread;
		// A running scan needs confirmation before leaving; otherwise the screen just finishes.
		if (thread != null ? thread.isAlive() : false) {
			if (exitDialog == null)
				exitDialog = AppUtils.DialogHelper.showInterruptDialog(activity, new InterruptDialogListener(this));
			exitDialog.show();
		} else finish();
	}

	public final void showStartDialog(int totalImages) {
		if (startDialogView == null) {
			View view = getLayoutInflater().inflate(
				R.layout.layout_dialog_duplicate_photo_start, null);
			startDialogView = view;
			startDialog = AppUtils.DialogHelper.createDialog(activity, 0, view, false);
			startDialog.show();
		}
		if (totalImages != -1) {
			// Posted to the view's queue, where it sets the count and message, hides the spinner
			// and shows an OK button that only cancels the dialog.
			startDialogView.post(new Runnable() {
				@Override
				public final void run() {
					TextView titleView = startDialogView.findViewById(R.id.tv_TITLE);
					TextView messageView = startDialogView.findViewById(R.id.tv_MESSAGE);
					Button okButton = startDialogView.findViewById(R.id.bt_OK);

					String title = getString(R.string.total_images) + totalImages;
					titleView.setText(title);
					messageView.setText(R.string.start_search_duplicate_message);
					startDialogView
						.findViewById(R.id.progressBar)
						.setVisibility(View.INVISIBLE);
					okButton.setVisibility(View.VISIBLE);
					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startDialog.cancel();
						}
					});
				}
			});
		}
	}

	/**
	 * The old scan is cancelled before the counters and lists are reset, and the listener is set
	 * before the new thread starts. The cache is read from the static field at call time, so
	 * clearing that field first means a null cache.
	 */
	public final void startScan() {
		DuplicatePhotoFinder finder = scanner;
		DuplicatePhotoFinder.ScanResult cache = cachedResult;
		DuplicatePhotoFinder.ScanListener listener = new ScanCallback(this);
		finder.cancel();
		finder.processedCount = 0;
		finder.lastUiUpdate = 0;
		finder.totalCount = 0;
		finder.pairs.clear();
		finder.paths.clear();
		finder.listener = listener;
		finder.scanThread = new Thread(new ScanTask(finder, cache));
		// Exceptions thrown on the scan thread go to CrashLogger instead of the default handler.
		finder.scanThread.setUncaughtExceptionHandler(new CrashLogger());
		finder.scanThread.start();
	}

	/**
	 * Scan listener that carries this screen, so the finder's UI runnables can reach it.
	 */
	public static class ScanCallback implements DuplicatePhotoFinder.ScanListener {
		public final ActivityDuplicatePhoto activity;

		public ScanCallback(ActivityDuplicatePhoto activity) {
			this.activity = activity;
		}
	}
}
