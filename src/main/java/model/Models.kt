/*
 * Holds plain billing data. ProductPurchase pairs a store product id with its type and its
 * ProductDetails, which are null until supplied. BillingPurchase mirrors the fields of a store
 * purchase.
 */
package model

import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.ProductDetails
import fxc.dev.fox_billing.manager.basePricingPhase
import fxc.dev.fox_billing.manager.subscriptionOffer

enum class ProductType { Subscription, InApp }

enum class BillingPeriod { Weekly, Monthly, Yearly }

data class ProductPurchase(
    val id: String,
    val type: ProductType,
    val isConsumable: Boolean,
    val offerId: String?,
    val details: ProductDetails?
) {
    /**
     * In-app products use the one-time offer price, and every other type uses the base phase of
     * the first subscription offer. The result is null when the details or that offer are missing.
     */
    fun priceAmountMicros(): Long? =
        if (type == ProductType.InApp) details?.oneTimePurchaseOfferDetails?.priceAmountMicros
        else details?.subscriptionOffer()?.basePricingPhase()?.priceAmountMicros
}

data class BillingPurchase(
    val purchaseState: Int,
    val developerPayload: String,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val orderId: String?,
    val originalJson: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val signature: String,
    val productId: String,
    val accountIdentifiers: AccountIdentifiers?
)
