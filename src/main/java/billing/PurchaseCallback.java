/*
 * Billing listener for the purchase screen in which only purchase updates do anything: a confirmed
 * purchase marks the shared app state as premium, a rejected one shows an error toast, and the
 * screen closes in both cases. The other callbacks are empty, so failures, disconnects and load or
 * subscription events leave the screen open.
 */
package billing;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.beltalor.R;
import com.beltalor.do_optimization.billing.ActivityPurchase;

import app.ads.BillingManager;

import java.util.Objects;

public final class PurchaseCallback implements BillingManager.BillingListener {
    public final ActivityPurchase activity;

    @Override
    public final void onBillingFailed() {
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onSubscriptionChecked(Boolean bool) {
    }

    public PurchaseCallback(ActivityPurchase activityPurchase) {
        this.activity = activityPurchase;
    }

    @Override
    public final void onPurchaseUpdated(Purchase purchase, @Nullable Boolean bool) {
        Objects.toString(purchase);
        // A null flag skips both branches, giving no premium change and no toast, but the screen
        // is still finished below.
        if (bool != null) {
            if (bool.booleanValue()) {
                this.activity.activity.appState.premium = Boolean.TRUE;
            } else {
                Toast.makeText(this.activity.activity, R.string.error_something_went_wrong, 1).show();
            }
        }
        this.activity.activity.finish();
    }
}
