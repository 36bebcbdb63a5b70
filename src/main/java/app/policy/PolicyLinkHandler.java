/*
 * Opens the privacy policy dialog or the terms of service dialog when a message arrives from the
 * policy text. A what of 0 picks the privacy policy and any other value picks the terms.
 */
package app.policy;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.beltalor.R;

import app.ads.AppUtils;

import java.util.Objects;

public final class PolicyLinkHandler implements Handler.Callback {
    public final SplashFirstFragment fragment;

    public PolicyLinkHandler(SplashFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        Objects.toString(msg.obj);
        if (msg.what == 0) {
            AppUtils.DialogHelper.showAboutDialog(fragment.host, R.string.privacy_policy, "https://sites.example/view/privacy-policy/");
        } else {
            AppUtils.DialogHelper.showAboutDialog(fragment.host, R.string.terms_of_service, "https://sites.example/view/terms-of-use/");
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
