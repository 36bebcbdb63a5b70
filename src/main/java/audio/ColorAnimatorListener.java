package audio;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the player's colour animation; it reacts to no event.
 */
public final class ColorAnimatorListener extends AnimatorListenerAdapter {
}
