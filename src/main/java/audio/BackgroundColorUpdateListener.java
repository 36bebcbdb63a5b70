/*
 * Copies each frame of the player dialog's colour animation onto the status bar, so the bar
 * changes colour in step with the dialog. It reads the animator's current value on every update.
 */
package audio;

import android.animation.ValueAnimator;
import android.view.Window;

import com.beltalor.file_viewer.audio.AudioPlayerDialog;

/**
 * The animator colours the dialog's root view; this gives the status bar the same colour.
 */
public final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AudioPlayerDialog player;

    public BackgroundColorUpdateListener(AudioPlayerDialog player) {
        this.player = player;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Window window = player.dialog.getWindow();
        // The cast expects the animator to give Integer colours. A dialog without a window has no
        // status bar to colour, so that frame is skipped.
        if (window != null)
            window.setStatusBarColor((int) animation.getAnimatedValue());
    }
}
