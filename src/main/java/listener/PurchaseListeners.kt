package listener

import event.PurchaseEvent
import timber.log.Timber

fun interface PurchaseListener {
    fun onPurchase(event: PurchaseEvent)
}

/** Who hears of each completed purchase. */
open class PurchaseListeners {
    val listeners = mutableListOf<PurchaseListener>()
}

/** What the app hands in: one listener that logs each purchase event. */
class DefaultPurchaseListeners : PurchaseListeners() {
    init {
        listeners.add { Timber.i("Purchase: %s", it) }
    }
}
