/*
 * Wires the OK and Cancel buttons of a permission dialog view. OK closes the dialog and opens the
 * screen where this app can be allowed to change system settings. Cancel closes it and, when
 * notification policy access is missing, tells the booster the permission was skipped.
 */
package com.beltalor.functions.game_booster;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beltalor.R;

import app.ui.MainActivity2;

public final class BoosterDialogClickSetup implements
		Runnable {
	public final ActivityGameBooster booster;
	public final View view;
	public final Dialog dialog;

	public BoosterDialogClickSetup(ActivityGameBooster booster,
			View view, Dialog dialog) {
		this.booster = booster;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.view.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.cancel();
				MainActivity2 activity = booster.activity;
				// Opens the system screen where the app may be allowed to modify system settings
				Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
				// The data URI is "package:" followed by this app's package name, which points the
				// settings screen at this app.
				intent.setData(Uri.parse(new StringBuilder("package:").append(activity.getPackageName())
						.toString()));
				// Request code 1 identifies this return in the activity's onActivityResult.
				activity.startActivityForResult(intent, 1);
			}
		});
		this.view.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.cancel();
				// onPermissionSkipped runs only when notification policy access is still not
				// granted; otherwise Cancel just closes the dialog.
				if (!BoosterUtils.NotificationUtils.isNotificationAccessGranted(booster.activity)) {
					booster.onPermissionSkipped();
				}
			}
		});
	}
}
