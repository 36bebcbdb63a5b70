/*
 * Builds an about screen from a layout: the toolbar's navigation button goes back, a text view
 * shows the installed version name read from the package manager, and a second text view carries
 * two link labels. Each label is passed to AppUtils.TextLinkHelper.linkify with a callback that
 * opens AppUtils.DialogHelper.showAboutDialog for the matching string resource and policy page.
 */
package com.beltalor.aboutus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ui.MainActivity2;

import java.util.Objects;

public class ActivityAboutUs extends MainActivity2 {


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        final TextView tvVersion = findViewById(R.id.tv_version);
        final TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);


        // Starts as null so that, if the package lookup throws NameNotFoundException, null is what
        // reaches setText.
        String strVersionName = null;
        try {
            // Flags 0 request no extra package details; only versionName is read.
            strVersionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        tvVersion.setText(strVersionName);

        AppUtils.TextLinkHelper.linkify(tvPrivacyPolicy, getString(R.string.privacy_policy), new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message msg) {
                Objects.toString(msg.obj);
                AppUtils.DialogHelper.showAboutDialog(activity, R.string.privacy_policy, "https://policies.example/privacy-policy/");
                return false;
            }
        });

        // Appended after the first linkify call and before the second, so these three spaces sit
        // between the two labels' text.
        tvPrivacyPolicy.append("   ");

        // Same pattern as the privacy label, but with the terms-of-service string and page.
        AppUtils.TextLinkHelper.linkify(tvPrivacyPolicy, getString(R.string.terms_of_service), new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message msg) {
                Objects.toString(msg.obj);
                AppUtils.DialogHelper.showAboutDialog(activity, R.string.terms_of_service, "https://policies.example/terms-of-use/");
                return false;
            }
        });


    }	// END-onCreate

}
