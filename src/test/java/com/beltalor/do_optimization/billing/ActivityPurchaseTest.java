/*
 * Checks the no-ads purchase screen against a billing client that reports no purchase, and that
 * premium is withdrawn when billing owns nothing. Opened with no offer details, the screen shows
 * its content and terms, reports the missing details in a toast and starts closing. Putting
 * details into the billing manager's map and tapping the trial button still ends with an error
 * toast and no premium. Starting OptimizationActivity clears a premium flag recorded earlier.
 */
package com.beltalor.do_optimization.billing;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.SkuDetails;
import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J14: the "skunoads" offer against the billing stand-in, which answers unpaid; and premium stays
 * withheld while billing owns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPurchaseTest {

    @Test
    public void offerWithoutSkuDetailsSaysSoAndStartTrialGrantsNothing() throws Exception {
        ActivityPurchase purchase = start(ActivityPurchase.class, null);

        assertEquals(purchase.getString(R.string.without_advertising),
                text(purchase.findViewById(R.id.item1), R.id.tv_TITLE));
        assertTrue(text(purchase.getWindow().getDecorView(), R.id.tv_MANAGE_SUBSCRIPTION_INF)
                .contains(purchase.getString(R.string.terms_of_service)));
        // With no details for the offer, the screen shows a toast naming the missing SkuDetails
        // and finishes straight after opening.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("(SkuDetails = null)"));
        assertTrue(purchase.isFinishing());

        // Even with the offer's details known, the flow ends unpaid.
        purchase.billingManager.skuDetailsMap.put("skunoads", new SkuDetails(
                "{\"productId\":\"skunoads\",\"type\":\"subs\",\"price\":\"$1.99\"}"));
        // Clearing the toasts makes the next read show only what the trial click produced.
        ShadowToast.reset();
        purchase.findViewById(R.id.bt_START_TRIAL).performClick();
        idle();
        assertEquals(purchase.getString(R.string.error_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(state().premium);
    }

    @Test
    public void premiumRecordedEarlierIsWithdrawnWhileBillingOwnsNothing() {
        state().premium = true;
        // Opening the activity is enough: premium recorded earlier is withdrawn because billing
        // reports no purchase.
        start(OptimizationActivity.class, "ACTION_NONE");
        assertFalse(state().premium);
    }
}
