/*
 * Lists the threats passed in the fragment arguments and sends the user onward once they are dealt
 * with. onCreate registers an activity-result launcher whose ThreatRemovalCallback reaches this
 * fragment through ThreatScanListener. onViewCreated reads the list and the first-scan flag from
 * args, gives the list and the launcher to ThreatAdapter, and wires up the next button. Both exits
 * depend on isFirstScan: on a first scan they go to step 3. Otherwise the next button shows an
 * interstitial before the completion screen, and the adapter's message leads to the optimization
 * process.
 */
package com.beltalor.do_optimization.security;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.data.ItemList;
import app.data.ShelfItem;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;
import app.ui.ThreatRemovalCallback;

import app.security.ThreatAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentScanThreatsDetected extends ContainerFragment {

    public List<ShelfItem> threats = new ArrayList<>();
    public ThreatAdapter threatAdapter;
    /**
     * Read from the "IS_FIRST_SCAN" argument in onViewCreated and defaults to false when that
     * argument is absent.
     */
    public Boolean isFirstScan = false;

    /**
     * Carries this fragment to ThreatRemovalCallback, which reaches the threat adapter through it.
     */
    public static class ThreatScanListener implements MainActivity2.ScanListener {
        public final FragmentScanThreatsDetected fragment;

        public ThreatScanListener(FragmentScanThreatsDetected fragment) {
            this.fragment = fragment;
        }
    }

    public FragmentScanThreatsDetected() {
        super(R.layout.fragment_scan_threats_detected);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // AndroidX requires registerForActivityResult before the fragment is started, so the
        // launcher is registered here and is ready when onViewCreated hands it to ThreatAdapter.
        super.onCreate(savedInstanceState);
        // Pre-initialize the result launcher
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ThreatRemovalCallback(new ThreatScanListener(this)));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isFirstScan = args.getBoolean("IS_FIRST_SCAN", false);
        // The arguments must carry an ItemList under "data"; the adapter then works on that same
        // list.
        threats = ((ItemList) args.getSerializable("data")).items;

        Button button = view.findViewById(R.id.bt_NEXT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isFirstScan) {
                    navControllerFor(getParentFragment().getView())
                            .navigate(R.id.action_FragmentFirstScanStep3, args);
                } else {
                    // Navigation happens only in proceed, after the interstitial for
                    // "EVENT_THREAT" has completed.
                    host.showInterstitial("EVENT_THREAT", new MainActivity2.Completion() {
                        @Override
                        public final void proceed() {
                            navControllerFor(getParentFragment().getView())
                                    .navigate(R.id.action_FragmentOptimizationCompleted, args);
                        }
                    });
                }
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv);
        // When the adapter sends a message, the title argument is set, the shared threat count is
        // reset to zero, and the fragment navigates according to isFirstScan.
        threatAdapter = new ThreatAdapter(recyclerView, threats, resultLauncher, new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message msg) {
                args.putString("title", host.getString(R.string.all_threats_removed));
                host.appState.securityState.threatCount = 0;
                if (isFirstScan) {
                    navControllerFor(getParentFragment().getView())
                            .navigate(R.id.action_FragmentFirstScanStep3, args);
                } else {
                    navControllerFor(getParentFragment().getView())
                            .navigate(R.id.action_StartOptimizationProcess, args);
                }
                // Returning false leaves the message marked as unhandled, so the Handler's own
                // handleMessage may still run.
                return false;
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
