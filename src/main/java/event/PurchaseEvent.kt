/*
 * Carries one purchase as reported to PurchaseListener. Its data-class toString is what
 * DefaultPurchaseListeners logs and what the tests search.
 */
package event

enum class SubscriptionPeriod { WEEKLY, MONTHLY, YEARLY, ONE_TIME }

data class PurchaseEvent(
    val productId: String,
    val priceMicros: Long,
    val currencyCode: String,
    val productType: String,
    val period: SubscriptionPeriod,
    val orderId: String?,
    val signature: String,
    val purchaseToken: String,
    val purchaseTime: Long,
    val offerId: String?
)
