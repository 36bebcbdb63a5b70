package app.csvview;

import android.widget.SeekBar;

public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CsvFragment fragment;
    public final float maxProgress;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
    public ZoomSeekListener(CsvFragment fragment, float maxProgress) {
        this.fragment = fragment;
        this.maxProgress = maxProgress;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // below the threshold the table shrinks proportionally, above it stays at full size
        float stepScale = 1.0F;
        // maxProgress is the bar maximum, so scale equals progress divided by it: with 2000, progress
        // 1000 gives 1 + (1000 - 2000) / 2000 = 0.5. Below API 26 progress can reach 0, which
        // gives scale 0.
        if (progress < maxProgress) {
            stepScale = 1.0F + ((float)progress - maxProgress) / maxProgress;
        }

        fragment.container.setScaleX(stepScale);
        fragment.container.setScaleY(stepScale);
    }
}
