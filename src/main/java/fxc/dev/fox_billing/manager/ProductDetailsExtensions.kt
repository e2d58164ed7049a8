/*
 * Reads price data from billing ProductDetails. Both helpers return null instead of throwing when
 * offers or phases are absent or empty.
 */
package fxc.dev.fox_billing.manager

import com.android.billingclient.api.ProductDetails

fun ProductDetails.subscriptionOffer() = subscriptionOfferDetails?.firstOrNull()

/** The recurring phase of the offer, after any free or intro phase. */
fun ProductDetails.SubscriptionOfferDetails.basePricingPhase() = pricingPhases.pricingPhaseList.lastOrNull()
