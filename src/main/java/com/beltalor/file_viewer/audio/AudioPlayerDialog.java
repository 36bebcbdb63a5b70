/*
 * Wraps a full-screen, transparent, title-less dialog that plays one audio file and shows its
 * position. The constructor inflates the layout, shows the dialog and posts an AudioPlayerSetup,
 * so the control fields stay null until that task wires them and creates the MediaPlayer. While
 * playing, a Timer copies the player position in milliseconds into the seek bar twice a second,
 * and updateTimeLabel turns it into elapsed and total text. stopPlayback tears down the timer, the
 * player and the dialog in that order and hands the user back through the owning
 * ActivityAudioPlayer.
 */
package com.beltalor.file_viewer.audio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import audio.DialogCancelListener;

import com.beltalor.R;

import app.ads.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class AudioPlayerDialog {

	public Dialog dialog;
	public Activity activity;
	public MediaPlayer mediaPlayer;
	public String fileName;
	public String totalTime;
	public	View rootView;

	public SeekBar seekBar;
	public ImageButton playButton;
	public TextView durationText;
	public TextView titleText;
	public ImageButton cancelButton;
	public ImageButton rewindButton;
	public ImageButton forwardButton;
	public ImageButton repeatButton;
	public ImageButton colorButton;

	public Timer progressTimer = null;

	/**
	 * Stops for the background colour animation, starting and ending on cyan.
	 */
	public final int[] rainbowColors = new int[]{
		Color.CYAN,
		Color.RED,
		Color.YELLOW,
		Color.BLUE,
		Color.GREEN,
		Color.MAGENTA,
		Color.CYAN
	};

	public ObjectAnimator colorAnimator;
	public PlayerCallback callback;

	public AudioPlayerDialog(Activity activity, @NonNull final PlayerCallback callback)
	{
		this.callback = callback;
		this.activity = activity;
		rootView = activity.getLayoutInflater().inflate(R.layout.layout_dialog_mp3_player, null);
		dialog = new Dialog(this.activity, R.style.AppTheme);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
		if (rootView != null)
			window.setContentView(rootView);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		AppUtils.hideSystemBars(dialog.getWindow());
		dialog.setOnCancelListener(new DialogCancelListener(this) );
		// Posted rather than run now, so the setup runs after this constructor has returned and
		// the caller has stored this player.
		rootView.post(new AudioPlayerSetup(this));
		dialog.show();
	}

	public final void stopColorAnimation() {

		if (colorAnimator != null && colorAnimator.isRunning())
			colorAnimator.cancel();
		rootView.setBackgroundColor(Color.WHITE);
	}

	public final void updateTimeLabel() {

		// Both stay null until AudioPlayerSetup has run.
		if(durationText == null || seekBar == null)
			return;
		// Progress is in milliseconds: 65400 becomes 65 seconds, printed as 01:05.
		String elapsedTime = formatTime(seekBar.getProgress() / 1000);
		durationText.setText(String.format("%s/%s", elapsedTime, totalTime));
	}

	public final void startProgressTimer() {

		// Keeps a single timer at a time; each Timer runs its own background thread.
		cancelTimer();

		progressTimer = new Timer();
		progressTimer.schedule( new TimerTask() {
				@Override public void run() {
					activity.runOnUiThread(
						new Runnable() {
							@Override public void run() {
								// A tick queued before the player is released finds mediaPlayer
								// null, and its exception is dropped.
								try {
									int currentPosition = mediaPlayer.getCurrentPosition();
									seekBar.setProgress(currentPosition);
								} catch (Exception e) {
								}
							}
						});
				}
			}, 0, 500);
	}

	public final Boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public final void stopPlayback() {

		// The timer goes first so ticks stop before the player is released.
		cancelTimer();

		// With no player the method returns here, so a second call neither closes the dialog nor
		// navigates again.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		} else
		return;

		if (dialog != null && dialog.isShowing()) {
			stopColorAnimation();
			dialog.cancel();
		}

		// callback must be a PlaybackRequest; any other PlayerCallback throws a ClassCastException
		// here.
		ActivityAudioPlayer owner = ((ActivityAudioPlayer.PlaybackRequest) callback).owner;
		ActivityAudioPlayer.returnToSource(owner, owner.activity);

	}

	public final void cancelTimer() {

		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Shows minutes and seconds, with the hours in front from one hour on: 3725 s prints "1:02:05".
	 */
	public static String formatTime(long seconds) {

		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		long secondsLeft = (seconds / 1) % 60;
		if (hours > 0)
			return String.format("%d:%02d:%02d", hours, minutes, secondsLeft);
		return String.format("%02d:%02d", minutes, secondsLeft);
	}


	public interface PlayerCallback {
	}
}
