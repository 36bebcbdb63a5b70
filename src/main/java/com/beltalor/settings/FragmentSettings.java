/*
 * Shows the section that offers to add the app widget. Its button opens the widget install
 * activity. On each resume, the whole widget section is hidden once a widget is found to be
 * installed.
 */
package com.beltalor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.add_widget.ActivityInstallAppWidget;
import com.beltalor.add_widget.MyWidgetProvider;

import app.ui.ContainerFragment;

public class FragmentSettings extends ContainerFragment {

    public View appWidgetButton;
    public View appWidgetsContainer;

    public FragmentSettings() {
        super(R.layout.fragment_settings);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appWidgetsContainer = view.findViewById(R.id.parentAppWidgets);

        appWidgetButton = view.findViewById(R.id.bt_ENABLE_APP_WIDGET);
        appWidgetButton.setOnClickListener(v -> startActivity(new Intent(host, ActivityInstallAppWidget.class)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The section is only ever hidden here, never shown again, so it stays gone for the life
        // of this view even if the widget is later removed.
        if (MyWidgetProvider.isWidgetInstalled(host))
            appWidgetsContainer.setVisibility(View.GONE);
    }
}
