/*
 * Handles the end of a track in the player dialog. It reads the repeat button's selected state and
 * either restarts the same MediaPlayer or resets the dialog's controls to the stopped state.
 */
package audio;

import android.media.MediaPlayer;

import com.beltalor.file_viewer.audio.AudioPlayerDialog;

/**
 * At the end of the file: with repeat selected it plays again from the start; otherwise the
 * timer stops, the play button and seek bar reset and the colour animation pauses.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerDialog player;

    public PlaybackCompletionListener(AudioPlayerDialog player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (player.repeatButton.isSelected()) {
            // Rewinding to 0 before start replays the file from the beginning. The timer, play
            // button and animation are left running for the next pass.
            mp.seekTo(0);
            mp.start();
            return;
        }
        player.cancelTimer();
        player.playButton.setSelected(false);
        player.seekBar.setProgress(0);
        // The colour animator may not exist yet, so the pause is guarded.
        if (player.colorAnimator != null)
            player.colorAnimator.pause();
    }
}
