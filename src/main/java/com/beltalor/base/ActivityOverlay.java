/*
 * Lets a caller launch the hint activity with one static call right after it opens a settings
 * page. The hint sits on top of that page. Its text names this app, and a tap on the root view
 * finishes it and uncovers the page below.
 */
package com.beltalor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beltalor.R;

/**
 * Translucent hint shown over a system settings page just opened by the caller: find this app in
 * the list and switch it on. A tap anywhere closes it.
 */
public class ActivityOverlay extends AppCompatActivity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityOverlay.class));
    }

    /**
     * Same as show. Both names launch the overlay.
     */
    public static void start(Activity activity) {
        show(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        TextView hint = findViewById(R.id.tv_hint);
        // The app's name is put into the hint's format string, so the hint tells the user which
        // entry in the list to switch on.
        hint.setText(getString(R.string.overlay_hint, getString(R.string.app_name)));
        // The listener is on the root view, so a tap anywhere on the screen closes the hint.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
