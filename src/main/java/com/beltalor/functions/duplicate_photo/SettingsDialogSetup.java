/*
 * Runnable posted to the settings dialog's view that wires its cancel icon, a radio group that
 * picks a similarity threshold, and an apply button. The pick stays in this object and reaches the
 * finder only on apply, which also empties the result list, drops the cached scan and starts a new
 * scan.
 */
package com.beltalor.functions.duplicate_photo;

import android.view.View;
import android.widget.RadioGroup;

import com.beltalor.R;

public final class SettingsDialogSetup implements Runnable {
	public final ActivityDuplicatePhoto activity;
	public final View rootView;
	/**
	 * Starts at 80 whatever the finder's current value is, so applying without touching the radios
	 * sets 80.
	 */
	public int similarityThreshold;

	public SettingsDialogSetup(ActivityDuplicatePhoto activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		this.similarityThreshold = 80;
	}

	@Override
	public final void run() {
		View view = rootView;
		View cancelView = view.findViewById(R.id.iv_CANCEL);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				activity.settingsDialog.cancel();
			}
		});
		RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
		RadioGroup.OnCheckedChangeListener changeListener =
			new RadioGroup.OnCheckedChangeListener() {
				@Override
				public final void onCheckedChanged(RadioGroup group, int checkedId) {
					// Store selected similarity threshold
					switch (checkedId) {
						// Each radio maps to its percent, and an unknown id keeps the previous
						// pick.
						case R.id.rb_60:
							similarityThreshold = 60;
							return;
						case R.id.rb_70:
							similarityThreshold = 70;
							return;
						case R.id.rb_80:
							similarityThreshold = 80;
							return;
						case R.id.rb_90:
							similarityThreshold = 90;
							return;
						default:
							return;
					}
				}
			};
		radioGroup.setOnCheckedChangeListener(changeListener);
		View applyBtn = view.findViewById(R.id.bt_APPLY);
		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				activity.settingsDialog.cancel();
				DuplicatePhotoFinder finder = activity.scanner;
				// Static, so both the finder and the duplicate-count label see the new value.
				DuplicatePhotoFinder.similarityThreshold = similarityThreshold;
				DuplicatePhotoAdapter adapter = activity.adapter;
				adapter.pairs.clear();
				adapter.notifyDataSetChanged();
				// Cleared before startScan reads it, so the new threshold is not given an old
				// result.
				ActivityDuplicatePhoto.cachedResult = null;
				activity.startScan();
			}
		});
	}
}
