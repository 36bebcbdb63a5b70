/*
 * Opens an audio Uri from the launching intent in an AudioPlayerDialog and leaves again when
 * playback stops. onCreate forces light mode, starts the foreground service and builds the dialog
 * with a PlaybackRequest through which the player reaches this activity and the Uri.
 * returnToSource decides where the user lands: the activity simply finishes when the caller named
 * this app's own package, otherwise MainActivity is brought to the front first.
 */
package com.beltalor.file_viewer.audio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.ui.MainActivity2;

import com.beltalor.main.MainActivity;
import com.beltalor.service.ForegroundServiceV2;
import com.safedk.android.utils.Logger;

public class ActivityAudioPlayer extends MainActivity2 {

    public AudioPlayerDialog player;
    public String sourcePackage;

    @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		Uri data = getIntent().getData();
		sourcePackage = getIntent().getStringExtra("FROM_PACKAGE_NAME");

		// Without a Uri, player is still null, so onBackPressed just finishes.
		if (data == null)
			onBackPressed();
		else {
			ForegroundServiceV2.startServiceWithAction(getApplicationContext(), null);
			player = new AudioPlayerDialog(activity, new PlaybackRequest(this, data));
		}
    }

    // Carries the activity and the audio Uri to the player dialog
    static class PlaybackRequest implements AudioPlayerDialog.PlayerCallback {

        final ActivityAudioPlayer owner;
        final Uri uri;

        PlaybackRequest(ActivityAudioPlayer owner, Uri uri) {

            this.owner = owner;
            this.uri = uri;
        }
    }

    @Override public final void onBackPressed() {
		if (player == null) {
			finish();
			return;
		}
		// stopPlayback returns early when mediaPlayer is null, so then a back press does nothing;
		// otherwise it closes the dialog and leaves through returnToSource.
		player.stopPlayback();
	}


	/**
	 * Rotation or the system may destroy the activity without stopPlayback: the timer, the player,
	 * the colour animation and the dialog window go with it.
	 */
	@Override public final void onDestroy() {
		if (player != null) {
			player.cancelTimer();
			// Nulling the field makes a later stopPlayback return at once instead of touching the
			// released player.
			if (player.mediaPlayer != null) player.mediaPlayer.release();
			player.mediaPlayer = null;
			player.stopColorAnimation();
			player.dialog.dismiss();
		}
		super.onDestroy();
	}

	public static void returnToSource(ActivityAudioPlayer owner, Activity activity) {
		if (owner.sourcePackage != null && owner.sourcePackage.equals(owner.getPackageName()))
			owner.finish();
		else {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			safedkStartActivity(activity, intent);
			owner.finish();
		}
	}
	/**
	 * Logs the call, then starts the intent; a null intent is ignored.
	 */
	public static void safedkStartActivity(Activity activity, Intent intent){Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");if(intent == null){return;}activity.startActivity(intent);}
}
