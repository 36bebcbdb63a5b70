/*
 * Runs once, posted from the AudioPlayerDialog constructor, to finish building the player. It
 * finds each control in the inflated layout, attaches listeners that drive the dialog's
 * MediaPlayer, timer and colour animator, and starts the colour animation by clicking its button.
 * It then creates the MediaPlayer for the Uri carried by the PlaybackRequest and prepares it
 * synchronously; any failure on that path sends the user back through
 * ActivityAudioPlayer.returnToSource.
 */
package com.beltalor.file_viewer.audio;

import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import audio.BackgroundColorUpdateListener;
import audio.ColorAnimatorListener;
import audio.PlaybackCompletionListener;
import audio.PlaybackPreparedListener;

import com.beltalor.R;

import filepath.PathResolver;

import java.io.File;

public final class AudioPlayerSetup implements Runnable{

	public final AudioPlayerDialog player;

	public AudioPlayerSetup(AudioPlayerDialog player){this.player = player;}

	@Override public void run(){

		player.seekBar = player.rootView.findViewById(R.id.seekBar);
		player.playButton = player.rootView.findViewById(R.id.btPlay);
		player.durationText = player.rootView.findViewById(R.id.time_duration);
		player.titleText = player.rootView.findViewById(R.id.title);
		player.cancelButton = player.rootView.findViewById(R.id.cancel);
		player.rewindButton =  player.rootView.findViewById(R.id.btRewindLeft);
		player.forwardButton = player.rootView.findViewById(R.id.btRewindRight);
		player.repeatButton =  player.rootView.findViewById(R.id.btRepeat);
		player.colorButton = player.rootView.findViewById(R.id.btAnimateColor);

		player.cancelButton.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v){player.stopPlayback();}});

		player.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
				// A drag stops the timer so its ticks do not pull the thumb back; every change, by
				// user or timer, refreshes the label.
				if(fromUser)
					player.cancelTimer();
				player.updateTimeLabel();
			}
			@Override public void onStartTrackingTouch(SeekBar seekBar){}
			@Override public void onStopTrackingTouch(SeekBar seekBar){
				// On release the player jumps to the dragged millisecond and the timer resumes.
				player.mediaPlayer.seekTo(seekBar.getProgress());
				player.updateTimeLabel();
				player.startProgressTimer();
			}
		});

		player.playButton.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v){
				// Pausing also stops the ticks and the colour animator; resuming restarts both.
				if(player.isPlaying()){
					player.cancelTimer();
					player.mediaPlayer.pause();
					if(player.colorAnimator != null && player.colorAnimator.isRunning())
						player.colorAnimator.pause();
				}else{
					player.mediaPlayer.start();
					player.startProgressTimer();
					if(player.colorAnimator != null && player.colorAnimator.isRunning())
						player.colorAnimator.resume();
				}
				// The selected state mirrors whether the player is now playing.
				player.playButton.setSelected(player.isPlaying());
			}
		});

		player.rewindButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v){
				// Steps back one second only when more than 1000 ms have played; at 800 ms nothing
				// moves.
				if(player.seekBar.getProgress() > 1000){
					int newPosition = player.seekBar.getProgress() - 1000;
					player.seekBar.setProgress(newPosition);
					player.mediaPlayer.seekTo(newPosition);
				}
			}
		});

		player.forwardButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v){
				// Steps forward one second only when at least 1000 ms remain: with max 5000 and
				// progress 4200 the button does nothing.
				if(player.seekBar.getMax() - player.seekBar.getProgress() >= 1000){
					int newPosition = player.seekBar.getProgress() + 1000;
					player.seekBar.setProgress(newPosition);
					player.mediaPlayer.seekTo(newPosition);
				}
			}
		});

		player.repeatButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v){
				// Toggles the selected state; the toast shows only when turning it on.
				v.setSelected(!v.isSelected());
				if(v.isSelected())
					Toast.makeText(player.activity, "Repeat enabled", Toast.LENGTH_SHORT).show();
			}
		});

		player.colorButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v){

				// v is colorButton, so this flips its selected state.
				player.colorButton.setSelected(!v.isSelected());
				if(player.colorButton.isSelected()) {
					// A new animator is built only when none is running, so repeated clicks keep
					// one animation: 30 s per pass through the colours, then back again, forever.
					if(player.colorAnimator == null || !player.colorAnimator.isRunning()) {
						player.colorAnimator = ObjectAnimator.ofArgb(player.rootView, "backgroundColor", player.rainbowColors);
						player.colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
						player.colorAnimator.setDuration(30000);
						player.colorAnimator.setRepeatCount(ObjectAnimator.INFINITE);
						player.colorAnimator.setRepeatMode(ObjectAnimator.REVERSE);
						player.colorAnimator.addUpdateListener(new BackgroundColorUpdateListener(player));
						player.colorAnimator.addListener(new ColorAnimatorListener());
						player.colorAnimator.start();
					}
				}
				else
					player.stopColorAnimation();
			}

		});

		// The first click flips the button to selected, so the animation runs from the start.
		player.colorButton.callOnClick();

		ActivityAudioPlayer.PlaybackRequest request = (ActivityAudioPlayer.PlaybackRequest) player.callback;
		// owner.player is this same dialog, stored once its constructor returned.
		AudioPlayerDialog activePlayer = request.owner.player;
		Uri uri = request.uri;

		// mediaPlayer is still null here, so stopPlayback only cancels the timer and returns
		// without closing anything.
		activePlayer.stopPlayback();
		activePlayer.mediaPlayer = new MediaPlayer();
		activePlayer.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activePlayer));
		activePlayer.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(activePlayer));

		try {

			activePlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The name comes from the resolved file path or, failing that, the Uri's own path; if
			// both are null the resulting exception lands in the catch below.
			if (uri instanceof Uri) {
				activePlayer.mediaPlayer.setDataSource(activePlayer.activity, uri);
				String path = PathResolver.getPath(activePlayer.activity, uri);
				activePlayer.fileName = (path != null ? new File(path) : new File(uri.getPath())).getName();
			} else if ((Object) uri instanceof File) {
				File file = (File) (Object) uri;
				file.setReadable(true);
				activePlayer.fileName = file.getName();
				activePlayer.mediaPlayer.setDataSource(file.getAbsolutePath());
			} else if ((Object) uri instanceof String) {
				File file = new File(uri + "");
				file.setReadable(true);
				activePlayer.fileName = file.getName();
				activePlayer.mediaPlayer.setDataSource(file.getAbsolutePath());
			}
			// Prepares synchronously, so an unreadable source throws here and is handled by the
			// catch.
			activePlayer.mediaPlayer.prepare();

		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
			e.getMessage();
			// Any failure above finishes the owning activity through returnToSource, the same way
			// a stop does.
			ActivityAudioPlayer owner = ((ActivityAudioPlayer.PlaybackRequest) activePlayer.callback).owner;
			ActivityAudioPlayer.returnToSource(owner, owner.activity);
		}

	}

}
