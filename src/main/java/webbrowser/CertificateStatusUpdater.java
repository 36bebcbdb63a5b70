/*
 * Turns certificate results into the page's status views. false shows the blue "checking" state
 * and hides the detail line. true with a date compares the date to the current time; true with
 * null shows red "not protected" with "no certificate".
 */
package webbrowser;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltalor.R;

import java.text.DateFormat;
import java.util.Date;

public final class CertificateStatusUpdater implements BrowserWebHelper.CertificateListener {
    public final BrowserPage page;

    public CertificateStatusUpdater(BrowserPage browserPage) {
        this.page = browserPage;
    }

    /**
     * certificateChecked is unboxed, so it must not be null. For example, an expiry of yesterday
     * gives red not_protected with certificate_expired. A date next year gives green protected and
     * "valid_until" followed by the short date.
     */
    public final void showStatus(Boolean certificateChecked, Date expiryDate) {
        if (!certificateChecked) {
            this.page.checkingView.setVisibility(View.VISIBLE);
            this.page.statusText.setText(R.string.checkup);
            this.page.statusText
                    .setTextColor(ContextCompat.getColor(this.page.activity, android.R.color.holo_blue_dark));
            this.page.detailText.setVisibility(View.GONE);
        } else {
            if (expiryDate != null) {
                // Uses the device locale's SHORT date style for the "valid until" text.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                if (expiryDate.getTime() < System.currentTimeMillis()) {
                    this.page.statusText.setText(R.string.not_protected);
                    this.page.statusText
                            .setTextColor(ContextCompat.getColor(this.page.activity, android.R.color.holo_red_dark));
                    this.page.detailText.setText(R.string.certificate_expired);
                } else {
                    String formattedDate = dateFormat.format(expiryDate);
                    this.page.statusText.setText(R.string.protected_);
                    this.page.statusText.setTextColor(ContextCompat.getColor(this.page.activity, R.color.green));
                    this.page.detailText.setText(this.page.activity.getString(R.string.valid_until) + " " + formattedDate);
                }
            } else {
                this.page.statusText.setText(R.string.not_protected);
                this.page.statusText
                        .setTextColor(ContextCompat.getColor(this.page.activity, android.R.color.holo_red_dark));
                this.page.detailText.setText(R.string.no_certificate);
            }

            // The detail line becomes visible only once a result arrives; the checking indicator
            // is hidden at the same time.
            this.page.detailText.setVisibility(View.VISIBLE);
            this.page.checkingView.setVisibility(View.GONE);
        }

    }
}
