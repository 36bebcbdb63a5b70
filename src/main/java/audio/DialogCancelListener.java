/*
 * Sends the player dialog's cancel event to AudioPlayerDialog.stopPlayback. Any cancel, from back
 * or from a tap outside, always ends playback.
 */
package audio;

import android.content.DialogInterface;

import com.beltalor.file_viewer.audio.AudioPlayerDialog;

/**
 * Cancelling the player dialog (back or outside tap) stops playback and leaves the player.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AudioPlayerDialog player;

    public DialogCancelListener(AudioPlayerDialog player) {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        player.stopPlayback();
    }
}
