/*
 * Shows the first screen of the first-scan flow: an animated button, a line naming the device
 * brand, and start and exit buttons. Start logs an event and asks the host to show an
 * interstitial. Once the host calls back through the completion, it replaces this screen with the
 * step-two fragment. Exit marks the host's shared step counter as -1 and closes the host.
 */
package firstscan;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;

import analytics.AnalyticsLogger;

import app.ui.MainActivity2;
import app.ui.ContainerFragment;

public class FirstScanStep1Fragment extends ContainerFragment {

    public View animationButton, startButton, exitButton;
    public TextView deviceText;

    public FirstScanStep1Fragment() {
        super(R.layout.frag_first_scan_step1);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        animationButton = view.findViewById(R.id.animation_button);
        Animation anim = AnimationUtils.loadAnimation(host, R.anim.animation_button_start);
        animationButton.startAnimation(anim);

        startButton = view.findViewById(R.id.start);
        exitButton = view.findViewById(R.id.exit);
        deviceText = view.findViewById(R.id.tv2);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("EVENT_START");
                // The next screen is shown only inside proceed, so step two appears after the host
                // has finished with the interstitial.
                host.showInterstitial("EVENT_FIRST_SCAN", new MainActivity2.Completion() {
                    @Override
                    public void proceed() {
                        showChild(new FirstScanStep2Fragment(), false, true);
                    }
                });

            }
        });

        exitButton.setOnClickListener((view1) -> {
            // Setting the step to -1 is the same end marker step seven uses; step two finishes the
            // host when it finds the counter at or below zero.
            host.appState.step = -1;
            host.finish();
        });

        // Build.BRAND may be null, so the brand is appended only when present. With brand samsung,
        // the label gains a space, samsung, a space and the device string; without a brand it
        // gains only the space and the device string.
        String deviceBrand = Build.BRAND;
        if (deviceBrand != null) {
            deviceText.append(new StringBuilder().append(" ").append(deviceBrand).append(" ").append(host.getString(R.string.device)).toString());
        } else {
            deviceText.append(new StringBuilder().append(" ").append(host.getString(R.string.device)).toString());
        }
    }

}
