/*
 * Shows the notification-reminder settings layout and sets up its toolbar; the activity does
 * nothing beyond inflating that layout.
 */
package com.beltalor.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.beltalor.R;

import app.ui.MainActivity2;

public class ActivityNotificationReminder extends MainActivity2 {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_reminder);
        setupToolbar(findViewById(R.id.toolbar));
    }
}
