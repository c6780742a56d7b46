/*
 * Holds one subscription product from the store: its id and its offers, each offer with the
 * formatted prices of its pricing phases.
 */
package unnamed

/**
 * 订阅商品：商店返回的商品信息
 */
class PurchasePlan(val id: String, val offers: List<Offer>?) {

    /**
     * price holds the offer token that BillingController.purchase launches.
     */
    class Offer(val price: String, val pricing: Pricing?)

    class Pricing(val phases: List<Phase>)

    class Phase(val formattedPrice: String)
}
