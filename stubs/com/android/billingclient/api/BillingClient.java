// Stand-in for the Google Play Billing library's BillingClient. The user is unpaid: it knows the
// subscriptions art_year_1 and art_year_1_free (one offer each, with a price), holds no purchase,
// and a purchase flow ends USER_CANCELED without buying. Only a test's own call to
// setTestPurchase(Purchase) makes a purchase active; queries and the purchases-updated listeners
// report it from then on. Answers are posted to the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String[][] SUBSCRIPTIONS = {
            {"art_year_1", "$29.99"},
            {"art_year_1_free", "$29.99"},
    };
    private static final List<BillingClient> connected = new ArrayList<>();
    private static Purchase testPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test-only: makes purchase the active subscription purchase (null clears it) and reports it to
     * every connected client's purchases-updated listener.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
        for (BillingClient client : new ArrayList<>(connected)) {
            client.handler.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases()));
        }
    }

    private static List<Purchase> purchases() {
        List<Purchase> list = new ArrayList<>();
        if (testPurchase != null) {
            list.add(testPurchase);
        }
        return list;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * In this stub, setup always finishes with OK on a later main-loop turn and
     * onBillingServiceDisconnected is never called; the library can report setup failures and
     * later disconnects.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            connected.add(this);
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (String[] sub : SUBSCRIPTIONS) {
                if (ProductType.SUBS.equals(product.productType) && sub[0].equals(product.productId)) {
                    found.add(new ProductDetails(sub[0], sub[0] + "-offer", sub[1]));
                }
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = ProductType.SUBS.equals(params.productType) ? purchases() : new ArrayList<>();
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * build checks nothing here, whereas the library's builder throws when no listener was set
         * or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }
}
