/*
 * Fans billing callbacks out to registered listeners. Connection results go to
 * connectionListeners, while product and subscription purchases each go to their own list, as
 * either completed or pending. Each notify calls the listeners in list order on the caller's
 * thread.
 */
package fxc.dev.fox_billing.manager

import model.BillingPurchase

/**
 * Declared as a fun interface, so a Kotlin lambda can be registered directly.
 */
fun interface ConnectionListener {
    fun onConnection(isSuccess: Boolean, responseCode: Int)
}

interface PurchaseStateListener {
    fun onPurchased(purchase: BillingPurchase, isRestore: Boolean)

    fun onPending(purchase: BillingPurchase)
}

open class BillingListenerManager {
    val connectionListeners = mutableListOf<ConnectionListener>()
    val productListeners = mutableListOf<PurchaseStateListener>()
    val subscriptionListeners = mutableListOf<PurchaseStateListener>()

    /**
     * With no listeners registered, this and every other notify does nothing.
     */
    fun notifyConnection(isSuccess: Boolean, responseCode: Int) =
        connectionListeners.forEach { it.onConnection(isSuccess, responseCode) }

    fun notifyProductPurchased(purchase: BillingPurchase, isRestore: Boolean) =
        productListeners.forEach { it.onPurchased(purchase, isRestore) }

    fun notifyProductPending(purchase: BillingPurchase) = productListeners.forEach { it.onPending(purchase) }

    fun notifySubscriptionPurchased(purchase: BillingPurchase, isRestore: Boolean) =
        subscriptionListeners.forEach { it.onPurchased(purchase, isRestore) }

    fun notifySubscriptionPending(purchase: BillingPurchase) = subscriptionListeners.forEach { it.onPending(purchase) }
}
