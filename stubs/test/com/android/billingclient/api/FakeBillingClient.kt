// Stand-in for the Play Store's billing service (test side only): sells its caller's catalogue,
// answers unpaid unless a test pays the next flow, acknowledges, consumes and lists its purchases.
package com.android.billingclient.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

class FakeBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    companion object {
        val catalogue = mutableMapOf<String, ProductDetails>()

        /** The purchase state (1 purchased, 4 pending) of the next flow's purchase; unpaid while 0. */
        private var nextFlowState = 0

        /** A subscription when it has a period (with an optional free trial), else a one-time product. */
        fun offer(id: String, name: String, micros: Long, period: String?, trial: String?) {
            val phase = JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "USD")
                .put("formattedPrice", "$%.2f".format(micros / 1e6)).put("billingPeriod", period).put("recurrenceMode", 1)
            val json = JSONObject().put("productId", id).put("name", name).put("title", name)
            if (period == null) {
                json.put("type", ProductType.INAPP).put("oneTimePurchaseOfferDetails", phase)
            } else {
                val phases = JSONArray()
                trial?.let { phases.put(JSONObject().put("formattedPrice", "Free").put("billingPeriod", it).put("recurrenceMode", 2)) }
                json.put("type", ProductType.SUBS).put("subscriptionOfferDetails", JSONArray().put(
                    JSONObject().put("productId", id).put("offerIdToken", "offer-$id").put("pricingPhases", phases.put(phase))))
            }
            catalogue[id] = ProductDetails(json.toString())
        }

        fun payNextFlow(purchaseState: Int) {
            nextFlowState = purchaseState
        }
    }

    val purchases = mutableListOf<Purchase>()
    var connections = 0
    private lateinit var stateListener: BillingClientStateListener
    private var ready = false

    fun disconnect() {
        ready = false
        stateListener.onBillingServiceDisconnected()
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    private fun answer(answer: () -> Unit) = Handler(Looper.getMainLooper()).post(answer)
    private fun find(token: String) = purchases.indexOfFirst { it.purchaseToken == token }

    /**
     * Connecting always succeeds here and reports OK on the main looper, while the library's
     * client can report a failed setup.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        stateListener = listener
        connections++
        ready = true
        answer { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    override fun endConnection() {
        ready = false
    }

    override fun isReady() = ready

    /**
     * Answers before returning, with catalogue entries only, whereas the library's client answers
     * asynchronously.
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
        l.onProductDetailsResponse(result(BillingResponseCode.OK),
            params.zza().mapNotNull { catalogue[(it as QueryProductDetailsParams.Product).zza()] })

    /**
     * No purchase screen is shown, unlike the Play Store. With no paid state set, the update is
     * USER_CANCELED with a null list. Otherwise a new unacknowledged purchase is recorded and
     * reported OK. The returned result is OK either way.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val details = (params.zzh()[0] as BillingFlowParams.ProductDetailsParams).zza()
        if (nextFlowState == 0) {
            answer { listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null) }
        } else {
            val token = "${details.productId}-${purchases.size}"
            val purchase = Purchase(JSONObject().put("orderId", token).put("productId", details.productId)
                .put("purchaseState", if (nextFlowState == 1) 0 else nextFlowState).put("purchaseToken", token).put("acknowledged", false).toString(), "")
            purchases.add(purchase)
            nextFlowState = 0
            answer { listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase)) }
        }
        return result(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {
        val i = find(params.purchaseToken)
        purchases[i] = Purchase(JSONObject(purchases[i].originalJson).put("acknowledged", true).toString(), purchases[i].signature)
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    override fun consumeAsync(params: ConsumeParams, l: ConsumeResponseListener) {
        purchases.removeAt(find(params.purchaseToken))
        l.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken)
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, l: PurchasesResponseListener) =
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK),
            purchases.filter { catalogue[it.products[0]]?.productType == params.zza() })

    // What the app never asks of the store.
    private fun unused(): Nothing = throw UnsupportedOperationException()
    /**
     * Each of these throws UnsupportedOperationException, where the library's client would answer.
     */
    override fun getConnectionState() = unused()
    override fun isFeatureSupported(feature: String) = unused()
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = unused()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = unused()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = unused()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = unused()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = unused()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = unused()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = unused()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = unused()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchasesAsync(type: String, l: PurchasesResponseListener) = unused()
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = unused()
}

@org.robolectric.annotation.Implements(BillingClient.Builder::class)
class ShadowBillingBuilder {
    @org.robolectric.annotation.RealObject
    private lateinit var real: BillingClient.Builder
    private lateinit var listener: PurchasesUpdatedListener

    @org.robolectric.annotation.Implementation
    fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder {
        this.listener = listener
        return real
    }

    /**
     * Builds the fake from the listener alone, skipping the other builder settings and the checks
     * the library's build applies.
     */
    @org.robolectric.annotation.Implementation
    fun build(): BillingClient = FakeBillingClient(listener)
}
