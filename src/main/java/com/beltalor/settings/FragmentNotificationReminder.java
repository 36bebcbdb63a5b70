/*
 * Binds four reminder rows (boost, junk, CPU, low battery) to flags in the host's shared app
 * state. When the view is created, bindItem gives each row its switch state, title and subtitle.
 * The row views are kept in fields so that onPause can read the four switches back into app state
 * and save it. The fields are assigned in onViewCreated and read in onPause, so onPause relies on
 * the view having been created first.
 */
package com.beltalor.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.beltalor.R;

import app.ui.ContainerFragment;

public class FragmentNotificationReminder extends ContainerFragment implements View.OnClickListener {

    public View optimizeItemView;
    public View trashItemView;
    public View cpuItemView;
    public View batteryItemView;

    public FragmentNotificationReminder() {
        super(R.layout.fragment_notification_reminder);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        optimizeItemView = view.findViewById(R.id.item_OPTIMIZE);
        trashItemView = view.findViewById(R.id.item_TRASH);
        cpuItemView = view.findViewById(R.id.item_CPU);
        batteryItemView = view.findViewById(R.id.item_BATTERY);

        bindItem(
                optimizeItemView,
                R.string.boost_reminder,
                R.string.boost_reminder_inf,
                host.appState.boostReminder
        );
        bindItem(
                trashItemView,
                R.string.junk_reminder,
                R.string.junk_reminder_inf,
                host.appState.junkReminder
        );
        bindItem(
                cpuItemView,
                R.string.CPU_optimization,
                R.string.CPU_optimization_inf,
                host.appState.cpuReminder
        );
        bindItem(
                batteryItemView,
                R.string.low_battery_reminder,
                R.string.low_battery_reminder_inf,
                host.appState.lowBatteryReminder
        );

    }

    /**
     * A resource id of zero or below hides the matching text view instead of setting its text, so
     * a row can show only a title or only a subtitle. For example, bindItem(item, R.string.x, 0,
     * true) checks the switch, sets the title and hides the subtitle.
     */
    public final void bindItem(View item, @StringRes int title, @StringRes int subtitle, Boolean enabled) {
        ((SwitchCompat) item.findViewById(R.id.sw)).setChecked(enabled);

        TextView titleView = item.findViewById(R.id.tv_title);
        TextView subtitleView = item.findViewById(R.id.tv_subtitle);

        if (title > 0)
            titleView.setText(title);
        else
            titleView.setVisibility(View.GONE);

        if (subtitle > 0)
            subtitleView.setText(subtitle);
        else
            subtitleView.setVisibility(View.GONE);
    }

    /**
     * Flips the switch found inside the clicked view, so a click on the whole row toggles it; the
     * new state is stored only when onPause runs.
     */
    @Override
    public final void onClick(View v) {
        SwitchCompat sw = v.findViewById(R.id.sw);
        sw.setChecked(!sw.isChecked());
    }

    /**
     * Reads the switches in the same order they were bound and calls save once at the end, so that
     * one call stores all four flags.
     */
    @Override
    public final void onPause() {
        super.onPause();
        host.appState.boostReminder = ((SwitchCompat) optimizeItemView.findViewById(R.id.sw)).isChecked();
        host.appState.junkReminder = ((SwitchCompat) trashItemView.findViewById(R.id.sw)).isChecked();
        host.appState.cpuReminder = ((SwitchCompat) cpuItemView.findViewById(R.id.sw)).isChecked();
        host.appState.lowBatteryReminder = ((SwitchCompat) batteryItemView.findViewById(R.id.sw)).isChecked();

        host.appState.save(host);
    }
}
