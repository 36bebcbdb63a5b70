/*
 * Closes the write-settings prompt and clears FragmentPowerManager.pendingClickView, the slot that
 * holds the card click waiting for permission.
 */
package listener;

import android.content.DialogInterface;

import com.beltalor.do_optimization.power_saving.FragmentPowerManager;

/**
 * Cancel on the write-settings prompt: drops the held card click, so nothing is replayed.
 */
public final class WriteSettingsDenyListener implements DialogInterface.OnClickListener {
    public final FragmentPowerManager fragment;

    public WriteSettingsDenyListener(FragmentPowerManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // With the slot null, a later resume has no click to replay, even if permission was
        // granted some other way.
        fragment.pendingClickView = null;
    }
}
