/*
 * Shows the no-ads subscription offer: four feature rows, a price line built from the "skunoads"
 * SKU details, and links that open terms and privacy dialogs. The start-trial button runs a
 * purchase launch inline. It checks the SKU list and builds flow parameters. It then checks the
 * client's ready state and capability flags and assembles an extras bundle. It waits up to five
 * seconds for a response bundle and starts ProxyBillingActivity with the returned BUY_INTENT. Each
 * failing step passes a value to client.i and leaves the labelled block. If the SKU details are
 * missing, the activity shows an error toast and finishes, both on creation and on click.
 */
package com.beltalor.do_optimization.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import util.StringConcat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ads.AppUtils;

import billing.PurchaseCallback;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.zza;
import com.beltalor.R;
import com.safedk.android.utils.Logger;

import s.d_2;
import s.j_2;
import s.t;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;

public class ActivityPurchase extends MainActivity2 {
    public final static int defaultValue = 0;

    /**
     * Each feature row is a container with its own tv_TITLE and tv_SUBTITLE, so the ids are looked
     * up inside the given container and not at activity level.
     */
    public final void setItemTexts(@IdRes int containerId, @StringRes int titleId, @StringRes int subtitleId) {
        ((TextView) findViewById(containerId).findViewById(R.id.tv_TITLE)).setText(titleId);
        ((TextView) findViewById(containerId).findViewById(R.id.tv_SUBTITLE)).setText(subtitleId);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        setItemTexts(R.id.item1, R.string.without_advertising, R.string.without_advertising_description);
        setItemTexts(R.id.item2, R.string.deep_cleaning,       R.string.deep_cleaning_description);
        setItemTexts(R.id.item3, R.string.more_speed,          R.string.more_speed_description);
        setItemTexts(R.id.item4, R.string.all_features,        R.string.all_features_description);

        // The details must already be in billingManager's map when the activity opens; they are
        // looked up again at click time.
        final SkuDetails skuDetails = billingManager.skuDetailsMap.get("skunoads");
        if (skuDetails == null) {
            String text = StringConcat.concat(activity.getString(R.string.error_something_went_wrong), "\n(SkuDetails = null)");
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            // onCreate keeps running after finish(), so the listeners below are still set; the
            // else branch keeps null details away from the price line.
            activity.finish();
        } else
            ((TextView) findViewById(R.id.tv_PRICE)).setText(String.format(activity.getString(R.string.cancel_anytime), skuDetails.b.optString("price")));

        findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // Create link to terms of use and privacy policy
        final String privacyPolicyWord = getString(R.string.privacy_policy);
        final String termsWord = getString(R.string.terms_of_service);
        final String text = String.format(getString(R.string.manage_subscription_inf), termsWord, privacyPolicyWord);
        // The two words are passed in the same order as the dialogs chosen below: when msg.what is
        // 0 the callback shows the terms of service dialog, and for any other value it shows the
        // privacy policy dialog.
        AppUtils.TextLinkHelper.linkifyWords(findViewById(R.id.tv_MANAGE_SUBSCRIPTION_INF), text, new String[]{termsWord, privacyPolicyWord}, new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message msg) {
                Objects.toString(msg.obj);
                if (msg.what == 0)
                    AppUtils.DialogHelper.showAboutDialog(activity, R.string.terms_of_service, "https://legal.example/terms-of-use/");
                else
                    AppUtils.DialogHelper.showAboutDialog(activity, R.string.privacy_policy, "https://legal.example/privacy-policy/");

                // Returning false leaves the message as not handled by this callback.
                return false;
            }
        });

        // Start the billing flow for the no-ads subscription
        findViewById(R.id.bt_START_TRIAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PurchaseCallback callback = new PurchaseCallback(ActivityPurchase.this);
                // pendingSku is recorded before the details lookup, so it is set even when the
                // details are missing and the purchase is given up.
                billingManager.pendingSku = "skunoads";
                SkuDetails details = billingManager.skuDetailsMap.get("skunoads");
                Log.i("TAG_BillingManager ", "startPurchase skuDetails: " + details);
                boolean result;
                // This is the only place result becomes false. Every path in the else branch ends
                // at result = true, including those that leave the launch block early, so the
                // toast and finish below happen only when the details are missing.
                if (details == null) {
                    result = false;
                } else {
                    // The callback is stored on the manager before any launch step runs.
                    billingManager.purchaseListener = callback;
                    ArrayList<SkuDetails> skuList = new ArrayList<>();
                    skuList.add(details);
                    if (skuList.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    for (int index = 0; index < skuList.size(); index++) {
                        if (skuList.get(index) == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    // With more than one SKU, all must share a type and the same e() value, unless
                    // the type of either side is "play_pass_subs"; "subs" with "inapp" throws,
                    // while "subs" with "play_pass_subs" passes.
                    if (skuList.size() > 1) {
                        SkuDetails first = skuList.get(0);
                        String firstType = first.getType();
                        for (int index = 0; index < skuList.size(); index++) {
                            SkuDetails other = skuList.get(index);
                            if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                    && !firstType.equals(other.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = first.e();
                        for (int index = 0; index < skuList.size(); index++) {
                            SkuDetails other = skuList.get(index);
                            if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                    && !firstPackage.equals(other.e())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    d_2 flowParams = new d_2();
                    // Flag a is true when the first SKU's e() string is not empty. Fields b, d and
                    // e are cleared and g is false, so a is the only field that can trip the
                    // extra-params check below.
                    flowParams.a = !skuList.get(0).e().isEmpty();
                    flowParams.b = null;
                    flowParams.d = null;
                    flowParams.c = null;
                    flowParams.e = 0;
                    flowParams.f = skuList;
                    flowParams.g = false;
                    Log.i("TAG_BillingManager ", "startPurchase billingFlowParams: " + flowParams);
                    BillingClientImpl client = billingManager.billingClient;
                    // Each failure path uses break launch to skip the remaining steps and fall
                    // through to result = true.
                    launch:
                    {
                        // When the client is not ready it is given f_2.m and nothing more is
                        // tried.
                        if (!client.isReady()) {
                            client.i(f_2.m);
                        } else {
                            ArrayList<SkuDetails> purchaseList = new ArrayList<>();
                            purchaseList.addAll(flowParams.f);
                            SkuDetails firstDetails = purchaseList.get(0);
                            String skuType = firstDetails.getType();
                            // A "subs" SKU needs client flag i to be set; if it is not, f_2.o is
                            // passed to client.i.
                            if (skuType.equals("subs") && !client.i) {
                                zza.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                client.i(f_2.o);
                            } else if ((flowParams.g || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a)
                                    && !client.k) {
                                // Reached when any extra parameter is set, which here means flag
                                // a, while client flag k is off.
                                zza.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                client.i(f_2.g);
                            } else if (purchaseList.size() <= 1 || client.p) {
                                // Builds a comma-separated list of the SKUs' string forms for the
                                // log lines. The separator is left off after the last entry, so
                                // two SKUs give "A, B".
                                String skuNames = "";
                                for (int index = 0; index < purchaseList.size(); index++) {
                                    String current = String.valueOf(skuNames);
                                    String next = String.valueOf(purchaseList.get(index));
                                    skuNames = StringConcat.append(new StringBuilder(current.length() + next.length()), current, next);
                                    if (index < purchaseList.size() - 1) {
                                        skuNames = String.valueOf(skuNames).concat(", ");
                                    }
                                }
                                // The capacity is the names length plus 41 plus the type length;
                                // 41 is the length of the two fixed literals together (28 + 13).
                                zza.zzj("BillingClient",
                                        StringConcat.append(new StringBuilder(String.valueOf(skuNames).length() + 41 + skuType.length()),
                                        "Constructing buy intent for ", skuNames, ", item type: ", skuType));
                                Future future;
                                // With flag k the full extras bundle is built and task t is used.
                                // Without it, task j_2 gets only the client, the first SKU and its
                                // type. Both branches pass their task with 5000L and client.c to
                                // client.k and keep the returned Future.
                                if (client.k) {
                                    Bundle extraParams = zza.zze(flowParams, client.l, client.q, client.b);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    boolean hasOfferType = false;
                                    boolean hasSerializedDocId = false;
                                    // Each SKU adds one entry to each of the four offer lists,
                                    // even when the entry is empty or zero, so their indices match
                                    // purchaseList. The has* flags record whether any entry is
                                    // non-empty or non-zero, and a list goes into the bundle only
                                    // then. skuDetailsTokens, by contrast, gets only non-empty
                                    // tokens.
                                    for (int index = 0; index < purchaseList.size(); index++) {
                                        SkuDetails sku = purchaseList.get(index);
                                        if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                        }
                                        String offerIdToken = "";
                                        try {
                                            // The offer id token comes from a fresh parse of
                                            // sku.a; a JSONException keeps the empty default.
                                            offerIdToken = new JSONObject(sku.a).optString("offer_id_token");
                                        } catch (JSONException e) {
                                            // an unparsable JSON leaves the token empty
                                        }
                                        String offerId = sku.b.optString("offer_id");
                                        int offerType = sku.b.optInt("offer_type");
                                        String serializedDocId = sku.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(offerType);
                                        hasOfferType |= offerType != 0;
                                        hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                        serializedDocIds.add(serializedDocId);
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        // Sending offer id tokens needs client flag n; without it
                                        // f_2.h is passed to client.i and the request is never
                                        // made.
                                        if (!client.n) {
                                            client.i(f_2.h);
                                            break launch;
                                        }
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType) {
                                        extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasSerializedDocId) {
                                        extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    boolean hasSkuPackageName;
                                    // hasSkuPackageName is used again below when the API version
                                    // is chosen.
                                    if (!TextUtils.isEmpty(firstDetails.e())) {
                                        extraParams.putString("skuPackageName", firstDetails.e());
                                        hasSkuPackageName = true;
                                    } else {
                                        hasSkuPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }
                                    // Only the SKUs after the first go into these lists, and the
                                    // first is passed to task t on its own; three SKUs give two
                                    // lists of two entries each.
                                    if (purchaseList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(purchaseList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(purchaseList.size() - 1);
                                        for (int index = 1; index < purchaseList.size(); index++) {
                                            additionalSkus.add(purchaseList.get(index).getSku());
                                            additionalSkuTypes.add(purchaseList.get(index).getType());
                                        }
                                        extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                        extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                    // The proxy package name comes from the intent that launched
                                    // this activity. Its versionName is looked up through
                                    // client.f's package manager, and "package not found" is
                                    // stored when that lookup fails.
                                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            extraParams.putString("proxyPackageVersion",
                                                    client.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // The version is 15 when flag o is on and a package name went
                                    // into the extras. Otherwise it is 9 when flag l is on.
                                    // Failing both, it is 7 or 6 depending on flag g, which is
                                    // false here, so 6.
                                    int apiVersion;
                                    if (client.o && hasSkuPackageName) {
                                        apiVersion = 15;
                                    } else if (client.l) {
                                        apiVersion = 9;
                                    } else {
                                        apiVersion = flowParams.g ? 7 : 6;
                                    }
                                    future = client.k(new t(client, apiVersion, firstDetails, skuType, flowParams, extraParams), 5000L, null, client.c);
                                } else {
                                    future = client.k(new j_2(client, firstDetails, skuType), 5000L, null, client.c);
                                }
                                try {
                                    // Waits up to 5000 ms for the response bundle. The two zza
                                    // helpers take a response code and a debug message from it,
                                    // and any non-zero code is wrapped in a BillingResult and
                                    // given to client.i.
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zza.zza(response, "BillingClient");
                                    String debugMessage = zza.zzh(response, "BillingClient");
                                    if (responseCode != 0) {
                                        // Capacity 52 is the 41-character literal plus the 11
                                        // characters of the longest int, "-2147483648".
                                        zza.zzk("BillingClient",
                                                new StringBuilder(52)
                                                .append("Unable to buy item, Error response code: ").append(responseCode)
                                                .toString());
                                        BillingResult failure = new BillingResult();
                                        failure.a = responseCode;
                                        failure.b = debugMessage;
                                        client.i(failure);
                                        break launch;
                                    }
                                    // A zero code forwards the bundle's BUY_INTENT pending intent
                                    // to ProxyBillingActivity, which is started from this
                                    // activity.
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    safedkStartActivity(activity, intent);
                                } catch (TimeoutException | CancellationException e) {
                                    zza.zzk("BillingClient",
                                            new StringBuilder(String.valueOf(skuNames).length() + 68)
                                            .append("Time out while launching billing flow: ; for sku: ").append(skuNames)
                                            .append("; try to reconnect").toString());
                                    client.i(f_2.n);
                                    break launch;
                                } catch (Exception e) {
                                    zza.zzk("BillingClient",
                                            new StringBuilder(String.valueOf(skuNames).length() + 69)
                                            .append("Exception while launching billing flow: ; for sku: ").append(skuNames)
                                            .append("; try to reconnect").toString());
                                    client.i(f_2.m);
                                    break launch;
                                }
                            } else {
                                // Reached only with more than one SKU while flag p is off.
                                zza.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                client.i(f_2.p);
                            }
                        }
                    }
                    result = true;
                }
                // Only the missing-details case reaches here with result false; the activity is
                // closed after the toast.
                if (!result) {
                    Toast.makeText(activity, R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        });
    }

    // Starts the activity through the SafeDK logging wrapper
    public static void safedkStartActivity(Activity launcher, Intent intent) {
        // The log line is written before the null check, so a null intent is logged and then
        // ignored without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        launcher.startActivity(intent);
    }
}
