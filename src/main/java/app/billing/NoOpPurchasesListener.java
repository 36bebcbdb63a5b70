/*
 * Receives purchase updates and ignores them. Only the result is checked for null; the purchase
 * list is never checked or read.
 */
package app.billing;

import androidx.annotation.UiThread;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.callbacks.PurchasesListener;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpPurchasesListener implements PurchasesListener {

    @Override
    @UiThread
    public final void onPurchasesUpdated(com.android.billingclient.api.c_2 billingResult, List<? extends Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    }
}
