/*
 * Wraps a Play Billing client for one activity: it starts connecting as soon as it is built,
 * reports the setup result to the Listener, releases callbacks queued by runWhenConnected, and
 * then asks for the owned subscriptions. queryPlans loads product details into a map that purchase
 * later reads, so a plan must be loaded before it is bought. Both purchase updates and the
 * owned-purchase query end in onPurchases, which stores the active purchase in ArtApplication and
 * reports one state code to the Listener and to stateCallback.
 */
package unnamed

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.galravia.art.ArtApplication

/**
 * 订阅管理：连接结算库、查询商品、发起购买
 * The subscription state is reported as 0 for an active subscription, a non-zero code otherwise.
 */
class BillingController(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onConnected()
        fun onDisconnected(responseCode: Int)
        fun onPurchaseState(responseCode: Int)
        fun onProductLoaded(code: Int?)
        fun onError()
    }

    /**
     * Null until the connection result arrives.
     */
    private var connectCode: Int? = null
    /**
     * Callbacks queued by runWhenConnected before the setup result arrives; emptied when it does.
     */
    private val waiting = ArrayList<(Int) -> Unit>()
    private var stateCallback: ((Int) -> Unit)? = null
    /**
     * Product details by product id, filled by queryPlans and read by purchase.
     */
    private val details = HashMap<String, ProductDetails>()

    /**
     * Property initialisers and init blocks run in declaration order, so the client, waiting and
     * connectCode all exist when init starts connecting.
     */
    private val client = BillingClient.newBuilder(activity)
        .setListener { billingResult, purchases -> onPurchases(billingResult, purchases) }
        .enablePendingPurchases()
        .build()

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val code = billingResult.responseCode
                // connectCode is set before the queued callbacks run, so a runWhenConnected call
                // made inside one of them runs at once instead of joining waiting.
                connectCode = code
                if (code == BillingClient.BillingResponseCode.OK) {
                    listener.onConnected()
                } else {
                    listener.onDisconnected(code)
                }
                // Waiting callbacks run before the purchase query, so a state callback they set
                // gets the first state.
                val callbacks = ArrayList(waiting)
                waiting.clear()
                callbacks.forEach { it(code) }
                if (code == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Later runWhenConnected callers get this code at once.
                connectCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                listener.onDisconnected(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            }
        })
    }

    fun isReady(): Boolean = client.isReady

    /**
     * Runs cb with the connection result: at once when it is known, otherwise when it arrives.
     */
    fun runWhenConnected(cb: (Int) -> Unit) {
        val code = connectCode
        if (code == null) {
            waiting.add(cb)
        } else {
            cb(code)
        }
    }

    /**
     * 查询订阅商品
     */
    fun queryPlans(planIds: ArrayList<String>, result: (BillingResult, MutableList<PurchasePlan>) -> Unit) {
        val products = planIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            val plans = ArrayList<PurchasePlan>()
            for (product in productDetailsList) {
                // Each loaded product replaces any earlier entry with the same id.
                details[product.productId] = product
                // A product without subscription offers gives a plan with null offers; each offer
                // carries its token and the formatted price of each pricing phase in order.
                plans.add(PurchasePlan(product.productId, product.subscriptionOfferDetails?.map { offer ->
                    PurchasePlan.Offer(offer.offerToken, PurchasePlan.Pricing(
                        offer.pricingPhases.pricingPhaseList.map { PurchasePlan.Phase(it.formattedPrice) }))
                }))
            }
            // The Listener hears the result before the caller's callback runs, and plans is empty
            // when the query returned no products.
            listener.onProductLoaded(billingResult.responseCode)
            result(billingResult, plans)
        }
    }

    /**
     * 发起购买，offerToken 来自 plan.offers
     */
    fun purchase(plan: PurchasePlan, offerToken: String) {
        // details.getValue throws for an id not loaded by queryPlans on this controller.
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details.getValue(plan.id))
                    .setOfferToken(offerToken)
                    .build()))
            .build()
        // Only a failed launch is reported here; the outcome of the purchase itself arrives
        // through the client listener in onPurchases.
        if (client.launchBillingFlow(activity, params).responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onError()
        }
    }

    fun setStateCallback(callback: (Int) -> Unit) {
        stateCallback = callback
    }

    fun endConnection() {
        client.endConnection()
    }

    private fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        client.queryPurchasesAsync(params) { billingResult, purchases -> onPurchases(billingResult, purchases) }
    }

    /**
     * An OK answer with a purchased subscription reports 0 and keeps that purchase in
     * ArtApplication; an OK answer without one clears it and reports ITEM_NOT_OWNED. Any other
     * answer (e.g. USER_CANCELED) reports its own code and leaves the stored purchase alone.
     */
    private fun onPurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        var state = billingResult.responseCode
        if (state == BillingClient.BillingResponseCode.OK) {
            // Only PURCHASED counts, so an OK answer holding only a PENDING purchase, or a null or
            // empty list, clears the stored purchase and reports ITEM_NOT_OWNED.
            val active = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ArtApplication.getInstance().purchase = active
            if (active == null) {
                state = BillingClient.BillingResponseCode.ITEM_NOT_OWNED
            }
        }
        listener.onPurchaseState(state)
        // stateCallback is read at call time, so a callback set later misses earlier states.
        stateCallback?.invoke(state)
    }
}
