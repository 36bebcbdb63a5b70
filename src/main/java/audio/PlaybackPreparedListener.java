/*
 * Waits for the MediaPlayer to finish preparing before it reads the duration or starts playback.
 * Calling getDuration earlier is not valid.
 */
package audio;

import android.media.MediaPlayer;

import com.beltalor.file_viewer.audio.AudioPlayerDialog;

/**
 * Once the file is prepared: the seek bar spans its duration in milliseconds, the title shows the
 * file name, and playback and the progress timer start.
 */
public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayerDialog player;

    public PlaybackPreparedListener(AudioPlayerDialog player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        player.seekBar.setMax(mp.getDuration());
        // getDuration is in milliseconds. Integer division gives whole seconds for formatTime, so
        // 125400 ms becomes 125 s.
        player.totalTime = AudioPlayerDialog.formatTime(mp.getDuration() / 1000);
        player.titleText.setText(player.fileName);
        mp.start();
        player.playButton.setSelected(true);
        player.startProgressTimer();
        // This runs after totalTime is set, so the first label update can already use the new
        // total.
        player.updateTimeLabel();
    }
}
