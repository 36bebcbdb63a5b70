/*
 * After a launched activity returns, rescans the threat list held by the scan fragment's adapter
 * and removes at most one app per result. It then notifies the adapter, and its empty callback if
 * the list is empty. The result code and data are not used.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.security.ThreatAdapter;
import app.ads.AppUtils;
import app.data.ShelfItem;

import com.beltalor.do_optimization.security.FragmentScanThreatsDetected;

import java.util.Objects;

public final class ThreatRemovalCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity2.ScanListener scanListener;

    public ThreatRemovalCallback(MainActivity2.ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        result.getResultCode();
        Intent data = result.getData();
        // The stored listener must be a ThreatScanListener, because it leads to the fragment that
        // owns the adapter.
        FragmentScanThreatsDetected.ThreatScanListener listener =
                (FragmentScanThreatsDetected.ThreatScanListener) scanListener;
        Objects.toString(data);
        ThreatAdapter adapter = listener.fragment.threatAdapter;
        // Drops the first listed app that is no longer installed
        int i = 0;
        // Example: with items [a installed, b gone, c gone], b is removed at index 1, and a
        // removal and a range change are notified starting at index 1. c stays until the next
        // result.
        while (i < adapter.items.size()) {
            ShelfItem item = adapter.items.get(i);
            if (AppUtils.PackageHelper.isInstalled(adapter.context, item.packageName)) {
                i++;
                continue;
            }
            adapter.items.remove(i);
            adapter.notifyItemRemoved(i);
            adapter.notifyItemRangeChanged(i, adapter.items.size());
            // When that removal leaves the list empty, emptyCallback receives a null message.
            if (adapter.items.isEmpty()) {
                adapter.emptyCallback.handleMessage(null);
            }
            break;
        }
    }
}
