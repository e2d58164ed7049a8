/*
 * Holds purchase callbacks in a mutable list. The default set starts with one that logs each event
 * through Timber.
 */
package listener

import event.PurchaseEvent
import timber.log.Timber

fun interface PurchaseListener {
    fun onPurchase(event: PurchaseEvent)
}

open class PurchaseListeners {
    val listeners = mutableListOf<PurchaseListener>()
}

class DefaultPurchaseListeners : PurchaseListeners() {
    init {
        listeners.add { Timber.i("Purchase: %s", it) }
    }
}
