/*
 * Offers to pin the storage home-screen widget. The install button first asks
 * MyWidgetProvider.isWidgetInstalled and closes with a toast if one exists; otherwise it sets
 * MyWidgetProvider.pinSource and calls requestPin, closing at once if the request is refused. On
 * acceptance the screen stays open until a receiver registered in onCreate for
 * "ACTION_PIN_APP_WIDGET_SUCCESS" fires, unregisters itself and finishes; onDestroy unregisters
 * again and ignores the resulting error.
 */
package com.beltalor.add_widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beltalor.R;

public class ActivityInstallAppWidget extends AppCompatActivity {

    /**
     * Set to true only when the install button goes on to request a pin.
     */
    public Boolean pinRequested = false;

    /**
     * Created with the activity so that onCreate registers, and onDestroy unregisters, this one
     * instance.
     */
    public PinResultReceiver pinReceiver = new PinResultReceiver();

    /**
     * Inner, non-static class so it can call the activity's unregisterReceiver and finish.
     */
    public class PinResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            intent.getAction();

            try {
                // onDestroy will unregister the same receiver again; unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered, which is why
                // both calls swallow exceptions.
                unregisterReceiver(this);
            } catch (Exception ignored) {}

            finish();

        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_install_app_widget_provider);

        // == Click
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // == Click
        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (MyWidgetProvider.isWidgetInstalled(ActivityInstallAppWidget.this)) {
                    Toast.makeText(ActivityInstallAppWidget.this, R.string.widget_is_already_installed, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                pinRequested = true;
                // Static field read by MyWidgetProvider.onEnabled; setting it before the request
                // lets onEnabled store the installed flag when the widget arrives in this same
                // process.
                MyWidgetProvider.pinSource = "ActivityAppWidget";
                // requestPin returns false below Android O, when the launcher cannot pin, or on an
                // exception; no success broadcast will then arrive, so the screen closes
                // immediately.
                if (!MyWidgetProvider.requestPin(ActivityInstallAppWidget.this)) {
                    finish();
                }

            }
        });

        // The action string must equal the one MyWidgetProvider puts in the pin PendingIntent and
        // sends from onEnabled.
        registerReceiver(pinReceiver, new IntentFilter("ACTION_PIN_APP_WIDGET_SUCCESS"));

    }	// END-onCreate

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(pinReceiver);
        } catch (Exception ignored) {
        }

    }	// END-onDestroy()

    @Override
    public final void onResume() {
        super.onResume();
        pinRequested.booleanValue();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
