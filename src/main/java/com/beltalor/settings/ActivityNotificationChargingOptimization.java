/*
 * Shows one settings row with a switch for the charging reminder. The switch starts from the flag
 * in the shared app state when the screen is created. Each time the screen pauses, the switch is
 * written back to that flag and the state is saved. The row's title and subtitle come from string
 * resources.
 */
package com.beltalor.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.beltalor.R;

import app.ui.MainActivity2;

public class ActivityNotificationChargingOptimization extends MainActivity2 {
    public View chargingItemView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_charging_optimization);
        setupToolbar(findViewById(R.id.toolbar));

        chargingItemView = findViewById(R.id.item_CHARGING_OPTIMIZATION);

        Boolean enabled = activity.appState.chargingReminder;
        ((SwitchCompat) chargingItemView.findViewById(R.id.sw)).setChecked(enabled);

        TextView titleView = chargingItemView.findViewById(R.id.tv_title);
        TextView subtitleView = chargingItemView.findViewById(R.id.tv_subtitle);

        titleView.setText(R.string.charging_optimization_reminder);
        subtitleView.setText(R.string.charging_optimization_reminder_inf);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The value is saved in onPause, not on each toggle, so the stored flag changes whenever
        // the user leaves the screen, including when the app goes to the background.
        activity.appState.chargingReminder = ((SwitchCompat) chargingItemView.findViewById(R.id.sw)).isChecked();

        activity.appState.save(activity);
    }
}
