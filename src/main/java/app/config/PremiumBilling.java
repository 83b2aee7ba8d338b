/*
 * Drives the premium purchase through the Play Billing library's client, with this one object
 * passed as the listener for every call. When setup reports code 0, b passes "inapp" and "subs"
 * parameter objects with the SKU list to client.d, and c caches each returned list and updates the
 * main activity's premium button and price. restorePurchase scans the client's purchase lists of
 * both types and records the first qualifying order id. launchBillingFlow builds flow parameters
 * from the cached entries, checks the client's capability flags and waits up to 5 seconds for a
 * bundle whose BUY_INTENT it passes to ProxyBillingActivity. The cached lists are filled by
 * callbacks, so getSkuDetails and launchBillingFlow only find products after c has run.
 */
package app.config;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zza;
import com.dravelor.configuration2.Activity_Main;
import com.dravelor.configuration2.R;

import d.b.a.a.a;
import d.b.a.a.e_2;
import d.b.a.a.f;
import d.b.a.a.g;
import d.b.a.a.g0;
import d.b.a.a.h;
import d.b.a.a.h0;
import d.b.a.a.i;
import d.b.a.a.j;
import d.b.a.a.k;
import d.b.a.a.l;
import d.b.a.a.m;
import d.b.a.a.n;
import d.b.a.a.q;
import d.b.a.a.r0;
import d.b.a.a.s0;
import d.b.a.a.y;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements k, e_2, n, d.b.a.a.b and i so the same instance can be handed to the client as the
 * callback for setup, list queries and acknowledgement.
 */
public class PremiumBilling implements k, e_2, n, d.b.a.a.b, i {

    /**
     * Set by restorePurchase from the first purchase that passes its state check, and left
     * unchanged when none does.
     */
    public String orderId = "";
    /**
     * b and c cast this to Activity_Main.BillingListener without checking, so any other
     * implementation throws ClassCastException once both lists are cached.
     */
    public PurchaseListener listener;
    /**
     * Shared by both queries in b; each query receives its own ArrayList copy.
     */
    public List<String> skus;
    /**
     * Always created as d.b.a.a.d_2 in the constructor, which restorePurchase and
     * launchBillingFlow rely on when they downcast it.
     */
    public d.b.a.a.c_2 client;
    /**
     * Both stay null until c receives a non-empty list of the matching type, and c replaces the
     * list on each later call.
     */
    public List<l> inAppDetails, subsDetails;
    public interface PurchaseListener {
    }

    /**
     * skus is stored before the context check, so it is set even when the constructor throws.
     */
    public PremiumBilling(Context context, List<String> skus){
        this.skus = skus;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        client = new d.b.a.a.d_2(true, context, this);
    }


    /**
     * Searches the in-app list first, so an id present in both lists returns the in-app entry.
     * Returns null when neither list is loaded yet or no entry's a() equals productId.
     */
    public l getSkuDetails(String productId){
        if (inAppDetails != null){
            for (l details : inAppDetails){
                if (details.a().equals(productId)){
                    return details;
                }
            }
        }

        if (subsDetails != null){
            for (l details : subsDetails){
                if (details.a().equals(productId)){
                    return details;
                }
            }
        }
        return null;
    }

    //SETUP CLIENT *****************************************************************
    /** d.b.a.a.b: setup client */
    public void b(g result) {
        if (result.a == 0) {                                                                     //0: sucess
            //get inAppDetails
            m inAppParams = new m();
            inAppParams.a = "inapp";
            // Copying means later changes to skus do not alter a query that is already in flight.
            inAppParams.b = new ArrayList<>(skus);
            client.d(inAppParams, this);
            //get subsDetails
            m subsParams = new m();
            subsParams.a = "subs";
            subsParams.b = new ArrayList<>(skus);
            client.d(subsParams, this);

            // The button is only revealed when a listener is attached and the activity is not
            // already premium; otherwise setup succeeds without touching the UI.
            if (listener != null){
                Activity_Main activity = ((Activity_Main.BillingListener) listener).activity;

                if (!activity.isPremium) {
                    activity.buyPremiumButton.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // new Handler() binds to the calling thread's Looper, so b must run on a thread that
            // has one. On each nonzero code the connection is retried after 10 000 ms, and this
            // repeats as long as b keeps getting a nonzero code.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    client.e(PremiumBilling.this);//connect to play store
                }
            }, 10000);
        }
    }

    /** d.b.a.a.k: get skudetails */
    public void c(g result, List<l> skuDetailsList) {
        // Failed or empty answers are ignored, and the previous list is kept. The list type comes
        // from the first entry's b(): "inapp" goes to inAppDetails and anything else is treated as
        // subs.
        if (result.a == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            //get pricing information
            String type = skuDetailsList.get(0).b();
            if (type.equals("inapp")) {
                inAppDetails = skuDetailsList;
            } else {
                subsDetails = skuDetailsList;
            }

            // The UI updates only once both lists are present, so whichever callback arrives
            // second does it. It looks up "perm_premium", stores the "price" field of its b JSON
            // and sets the button text to the buy_premium string, a newline and the price in
            // parentheses, for example "<label>\n(1,99 €)".
            if (inAppDetails != null && subsDetails != null && listener != null){
                //listener
                final l premiumDetail = ((Activity_Main.BillingListener) listener).activity.billingClient.getSkuDetails("perm_premium");
                ((Activity_Main.BillingListener) listener).activity.premiumPrice = premiumDetail.b.optString("price");
                ((Activity_Main.BillingListener) listener).activity.buyPremiumButton.setText(((Activity_Main.BillingListener) listener).activity.getString(R.string.buy_premium)
                        +"\n("+((Activity_Main.BillingListener) listener).activity.premiumPrice+")");
            }
        }
    }


    /** RestorePurchase */
    public boolean restorePurchase() {
        // When client.b() is false, the method returns false without reading any purchase list.
        if (!client.b()) {
            return false;
        }
        //check in app
        List<j> purchases = client.c("inapp").a;
        // A null in-app list skips directly to the subscription check.
        if (purchases != null) {
            for (j p : purchases) {
                // A missing purchaseState defaults to 1. Every state except 4 qualifies: 1 or 0
                // passes and 4 is skipped.
                int state = p.c.optInt("purchaseState", 1);
                boolean boolPurchase = state != 4;
                if (boolPurchase){
                    String sku = p.c.optString("productId");
                    // Only the product id "doar" goes through the consume block, and the purchase
                    // still continues to the acknowledge step and returns true.
                    if (sku.equals("doar")){
                        //consume
                        String purchaseToken = p.a();
                        // A missing token throws IllegalArgumentException out of restorePurchase
                        // instead of skipping the purchase.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        h params = new h(null);
                        params.a = purchaseToken;
                        d.b.a.a.d_2 client1 = (d.b.a.a.d_2) client;
                        if (!client1.b()) {
                            g notReady = y.m;
                        } else if (client1.g(new h0(client1, params, this), 30000L, new g0(this, params)) == null) {
                            client1.i();
                        }
                    }

                    //acknowledge
                    boolean acknowledged = p.c.optBoolean("acknowledged", true);
                    if (!acknowledged){
                        String purchaseToken = p.a();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        a acknowledgePurchaseParams = new a(null);
                        acknowledgePurchaseParams.a = purchaseToken;
                        client.a(acknowledgePurchaseParams, this);
                    }

                    // Returns on the first qualifying purchase, so later in-app purchases and all
                    // subscriptions are left unchecked.
                    orderId = p.c.optString("orderId");
                    return true;
                }
            }
        }

        //check subscription
        List<j> purchases2 = client.c("subs").a;
        if (purchases2 != null) {
            for (j p : purchases2) {
                int state = p.c.optInt("purchaseState", 1);
                boolean boolPurchase = state != 4;
                if (boolPurchase){

                    //acknowledge
                    boolean acknowledged = p.c.optBoolean("acknowledged", true);
                    if (!acknowledged){
                        String purchaseToken = p.a();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        a acknowledgePurchaseParams = new a(null);
                        acknowledgePurchaseParams.a = purchaseToken;
                        client.a(acknowledgePurchaseParams, this);
                    }

                    orderId = p.c.optString("orderId");
                    return true;
                }
            }
        }

        // Returns false when neither list holds a purchase whose state differs from 4.
        return false;
    }

    //purchase API *****************************************************************
    public void launchBillingFlow(Activity activity, String productId) {
        // An unknown or not yet cached id gives null, which is still added, so the loop below
        // throws "SKU cannot be null." instead of launching.
        final l skuDetails = getSkuDetails(productId);
        // Set the default SkuDetails parameters.
        ArrayList<l> skuDetailsParamsList = new ArrayList<>();
        skuDetailsParamsList.add(skuDetails);


        if (skuDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        Iterator iterator = skuDetailsParamsList.iterator();
        while (iterator.hasNext()) {
            if (((l) iterator.next()) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsParamsList.size() > 1) {
            String skuType = ((l) skuDetailsParamsList.get(0)).b();
            iterator = skuDetailsParamsList.iterator();
            while (iterator.hasNext()) {
                l skuDetails2 = (l) iterator.next();
                if (!skuType.equals(skuDetails2.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = ((l) skuDetailsParamsList.get(0)).c();
            iterator = skuDetailsParamsList.iterator();
            while (iterator.hasNext()) {
                if (!packageName.equals(((l) iterator.next()).c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        // With b, e, c and d null, f 0 and h false, only a varies: it is true exactly when the
        // product's c() is non-empty.
        final f flowParams = new f(null);
        flowParams.a = !((l) skuDetailsParamsList.get(0)).c().isEmpty();
        flowParams.b = null;
        flowParams.e = null;
        flowParams.c = null;
        flowParams.d = null;
        flowParams.f = 0;
        flowParams.g = skuDetailsParamsList;
        flowParams.h = false;

        d.b.a.a.d_2 client1 = (d.b.a.a.d_2) client;
        String sku1 = "";
        // When the client is not ready, y.m is passed to client1.f and nothing is launched.
        if (!client1.b()) {
            client1.f(y.m);
        } else {
            ArrayList<l> skuDetailsList = new ArrayList();
            skuDetailsList.addAll(flowParams.g);

            l skuDetails1 = (l) skuDetailsList.get(0);
            String sku2 = skuDetails1.b();
            // A "subs" product requires client1.i; otherwise y.o is reported and the method stops.
            if (sku2.equals("subs") && !client1.i) {
                zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
                client1.f(y.o);
            } else {
                boolean subscriptionUpdate = flowParams.c != null;
                if (subscriptionUpdate && !client1.j) {
                    zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                    client1.f(y.p);
                } else {
                    // With the fixed values set above, the negated group evaluates to false, so
                    // additionalParamsNeeded equals flowParams.a. For example, a product whose c()
                    // is "com.x" needs client1.l, or y.h is reported.
                    boolean additionalParamsNeeded = !(!flowParams.h && flowParams.b == null && flowParams.e == null && flowParams.f == 0) || flowParams.a;
                    if (additionalParamsNeeded && !client1.l) {
                        zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                        client1.f(y.h);
                    } else if (skuDetailsList.size() > 1 && !client1.r) {
                        zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
                        client1.f(y.q);
                    } else {//iteration y creation skuId_list
                        // sku1 collects String.valueOf of each entry for the log and error
                        // messages, with ", " added only between entries, so a single entry has no
                        // separator.
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            sku1 = String.valueOf(sku1);
                            String valueOf = String.valueOf(skuDetailsList.get(i));
                            sku1 = d.b.b.a.a.n(valueOf.length() + sku1.length(), sku1, valueOf);
                            if (i < skuDetailsList.size() - 1) {
                                sku1 = String.valueOf(sku1).concat(", ");
                            }
                        }
                        zza.zza("BillingClient", d.b.b.a.a.p(sku2.length() + d.b.b.a.a.b(sku1, 41), "Constructing buy intent for ", sku1, ", item type: ", sku2));
                        //executePayment
                        Future future;
                        // client1.l selects the path that sends a Bundle of extra params;
                        // otherwise the q task is used without one.
                        if (client1.l) {
                            //extra params
                            boolean vr = client1.n;
                            boolean hasKeyProductConfigs = client1.s;

                            // zza.zza builds the base bundle from flowParams, client1.n, client1.s
                            // and client1.b, and the keys below are added to it.
                            Bundle extraParams = zza.zza(flowParams, vr, hasKeyProductConfigs, client1.b);
                            //skuDetails token
                            if (!skuDetails1.d().isEmpty()) {
                                extraParams.putString("skuDetailsToken", skuDetails1.d());
                            }
                            //offerIds
                            ArrayList<String> skuDetailsTokens = new ArrayList();
                            ArrayList<String> offerIdTokenList = new ArrayList();
                            boolean queryProductDetailsParamsEnabled = false;
                            Iterator detailsIterator = skuDetailsList.iterator();
                            while (detailsIterator.hasNext()) {
                                l skuDetails3 = (l) detailsIterator.next();
                                if (!skuDetails3.d().isEmpty()) {
                                    skuDetailsTokens.add(skuDetails3.d());
                                }
                                // Each entry's a string is parsed as JSON for "offer_id_token". A
                                // parse failure or a missing key still adds "", which keeps
                                // offerIdTokenList index-aligned with skuDetailsList.
                                String jsonString = skuDetails3.a;
                                String offerId = "";
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    offerId = json.optString("offer_id_token");
                                } catch (JSONException e) {
                                }
                                offerIdTokenList.add(offerId);
                                // The flag becomes true if any single entry has a non-empty offer
                                // id.
                                queryProductDetailsParamsEnabled |= !TextUtils.isEmpty(offerId);
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (queryProductDetailsParamsEnabled) {
                                // Offer ids are only sent when client1.r is set; otherwise y.i is
                                // reported and the method returns without requesting a bundle.
                                if (client1.r) {
                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokenList);
                                } else {
                                    client1.f(y.i);
                                    return;
                                }
                            }
                            //get packageName, accountName
                            if (!TextUtils.isEmpty(skuDetails1.c())) {
                                extraParams.putString("skuPackageName", skuDetails1.c());
                            }
                            if (!TextUtils.isEmpty(client1.u)) {
                                extraParams.putString("accountName", client1.u);
                            }
                            //get SkuIds list more than 1
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> additionalSkuIds = new ArrayList(skuDetailsList.size() - 1);
                                for (int i = 1; i < skuDetailsList.size(); ++i) {
                                    additionalSkuIds.add((skuDetailsList.get(i)).a());
                                }
                                extraParams.putStringArrayList("additionalSkus", additionalSkuIds);
                            }
                            // The proxy package comes from the calling activity's launch intent.
                            // An uninstalled package gives the literal version "package not found"
                            // instead of an exception.
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                extraParams.putString("proxyPackage", proxyPackage);
                                try {
                                    PackageInfo info = client1.e.getPackageManager().getPackageInfo(proxyPackage, 0);
                                    extraParams.putString("proxyPackageVersion", info.versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    extraParams.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // The value is 9 when client1.n is set, else 7 when flowParams.h is
                            // set, else 6. Because h is false here, only 9 or 6 occur.
                            int nextBillingType = client1.n ? 9 : flowParams.h ? 7 : 6;
                            //getPayment
                            future = client1.g(new s0(client1, nextBillingType, skuDetails1, sku2, flowParams, extraParams), 5000L, null);
                        } else {
                            future = subscriptionUpdate ? client1.g(new r0(client1, flowParams, skuDetails1), 5000L, null) : client1.g(new q(client1, skuDetails1, sku2), 5000L, null);
                        }
                        try {
                            // Future.get waits at most 5000 ms. A timeout or cancellation reports
                            // y.n, and any other failure, including an interruption or an
                            // execution error, reports y.m.
                            Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = zza.zza(result, "BillingClient");
                            String debugMessage = zza.zzb(result, "BillingClient");
                            // A nonzero code from the bundle becomes an error result carrying that
                            // code and debug message, passed to client1.f, and nothing is
                            // launched.
                            if (responseCode != 0) {
                                zza.zzb("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                g.a errorResult = g.a();
                                errorResult.a = responseCode;
                                errorResult.b = debugMessage;
                                client1.f(errorResult.a());
                                return;
                            }

                            //ProxyBillingActivity
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            // The PendingIntent under "BUY_INTENT" is forwarded unchanged. The
                            // method returns after startActivity and does not wait for the
                            // purchase outcome.
                            intent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);

                        } catch (TimeoutException | CancellationException e1) {
                            zza.zzb("BillingClient", new StringBuilder(68 + String.valueOf(sku1).length()).append("Time out while launching billing flow: ; for sku: ").append(sku1).append("; try to reconnect").toString());
                            client1.f(y.n);
                            return;
                        } catch (Exception e2) {
                            zza.zzb("BillingClient", new StringBuilder(69 + String.valueOf(sku1).length()).append("Exception while launching billing flow: ; for sku: ").append(sku1).append("; try to reconnect").toString());
                            client1.f(y.m);
                            return;
                        }
                        g okResult = y.l;

                    }

                }
            }
        }
    }
}
