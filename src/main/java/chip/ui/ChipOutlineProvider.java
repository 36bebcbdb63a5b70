/*
 * Gives a chip view the outline of its chip drawable, which the platform uses for shadows and
 * clipping. When the chip has no drawable, it falls back to a fully transparent outline.
 */
package chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    @Override
    @TargetApi(21)
    public final void getOutline(View view, @NonNull Outline outline) {
        // Reads the stored chip rather than the view passed in.
        ChipDrawable delegate = (ChipDrawable) this.chip.getChipDrawable();
        if (delegate != null) {
            delegate.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }
}
