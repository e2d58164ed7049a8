/*
 * Connects to Google Play Billing when the app process is created, looks up store details for a
 * fixed product list and tracks which purchases are active. When setup succeeds, queryPurchases
 * fetches details and publishes them on productsFlow; it also fills productMap, which
 * updatePurchaseOnStore reads later. Purchases come from onPurchasesUpdated or from
 * fetchPurchases, and both go to processPurchaseSet. That method consumes consumable in-app
 * purchases and acknowledges everything else, then updates the premium flag and emits the active
 * list on purchaseEventFlow. Listener callbacks are posted to the main thread, while the billing
 * work runs on an IO coroutine scope.
 */
package fxc.dev.fox_billing.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import event.PurchaseEvent
import event.SubscriptionPeriod
import fxc.dev.common.premium.PremiumPrefs
import listener.DefaultPurchaseListeners
import listener.PurchaseListeners
import model.BillingPeriod
import model.BillingPurchase
import model.ProductPurchase
import model.ProductType
import premium.PremiumStore
import premium.PremiumStoreImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The manager serves as its own lifecycle observer, purchase-update listener and connection
 * listener, so one instance receives every billing callback.
 */
class BillingManager(
    private val context: Context,
    purchaseListeners: DefaultPurchaseListeners,
    premiumStore: PremiumStoreImpl
) : BillingListenerManager(),
    DefaultLifecycleObserver,
    PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * The constructor takes the concrete classes, but the fields hold the interface types;
     * updatePurchases casts premiumStore back to PremiumStoreImpl to reach premiumState.
     */
    private val purchaseListeners: PurchaseListeners = purchaseListeners
    private val premiumStore: PremiumStore = premiumStore

    /**
     * Assigned only in onCreate, and reading it earlier throws; startConnection and onDestroy
     * check isInitialized before using it.
     */
    lateinit var mBillingClient: BillingClient

    /**
     * SupervisorJob keeps one failed query or purchase coroutine from cancelling the others
     * launched here.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The configured catalogue, set by getInstance. productMap holds only entries that have store
     * details, keyed by id, and stays empty until queryPurchases finishes.
     */
    private var products = emptyList<ProductPurchase>()
    private var productMap = emptyMap<String, ProductPurchase>()

    private val _productsFlow = MutableStateFlow<List<ProductPurchase>>(emptyList())
    val productsFlow = _productsFlow.asStateFlow()

    /**
     * With no replay, lists emitted while nobody collects are dropped; the unbounded extra buffer
     * keeps emit from suspending when collectors are slow.
     */
    private val _purchaseEventFlow = MutableSharedFlow<List<Purchase>>(extraBufferCapacity = Int.MAX_VALUE)
    val purchaseEventFlow = _purchaseEventFlow.asSharedFlow()

    init {
        // Registering with the process lifecycle is what triggers onCreate, which builds the
        // client and connects, and onDestroy, which tears it down.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Only the first product id is kept, so a purchase covering several products is reported under
     * its first one; an empty products list would throw.
     */
    private fun Purchase.toBillingPurchase(): BillingPurchase {
        return BillingPurchase(
            purchaseState = purchaseState,
            developerPayload = developerPayload,
            isAcknowledged = isAcknowledged,
            isAutoRenewing = isAutoRenewing,
            orderId = orderId,
            originalJson = originalJson,
            packageName = packageName,
            purchaseTime = purchaseTime,
            purchaseToken = purchaseToken,
            signature = signature,
            productId = products[0],
            accountIdentifiers = accountIdentifiers
        )
    }

    private val BillingResult.isResponseOk get() = responseCode == BillingClient.BillingResponseCode.OK

    /**
     * Pairs each element with the first match in iterable, or with null, so [a, b] against [b']
     * gives [(a, null), (b, b')].
     */
    private fun <A : Any, B> List<A>.pairWhere(
        iterable: Iterable<B>,
        predicate: (Pair<A, B>) -> Boolean
    ) = map { a -> a to iterable.find { predicate(a to it) } }

    /**
     * Despite its name, this queries product details rather than owned purchases, and the returned
     * list becomes the value of productsFlow.
     */
    private suspend fun queryPurchases(): List<ProductPurchase> {
        // Entries with an empty id are dropped. Subscriptions go under SUBS and every other type
        // goes under INAPP.
        val productTypeToProducts =
            products
                .filter { it.id.isNotEmpty() }
                .partition { it.type == ProductType.Subscription }
                .let { (subscriptions, inApps) ->
                    listOf(
                        BillingClient.ProductType.SUBS to subscriptions,
                        BillingClient.ProductType.INAPP to inApps
                    )
                }

        // This local list shadows the products field inside the method.
        val products = mutableListOf<ProductPurchase>()

        productTypeToProducts.forEach { (productType, items) ->
            if (items.isNotEmpty()) {
                // Sends one request per billing type and skips a type with no products; a failed
                // response is silently ignored for that type.
                val result = queryProductDetails(items, productType)
                if (result.billingResult.isResponseOk) {
                    result.productDetailsList?.run {
                        // Products the store did not return are still added, with null details,
                        // and the filter below removes them.
                        items.pairWhere(this) { (item, details) ->
                            item.id == details.productId
                        }.forEach { (product, details) ->
                            products.add(product.copy(details = details))
                        }
                    }
                }
            }
        }

        Timber.d("Queried products: $products")

        // distinctBy keeps the first entry for each id. Because sortedBy is stable, the result is
        // ordered by type, with ids ascending within each type.
        return products
            // Only use productDetails if it is returned from Billing Server.
            .filter { it.details != null }.distinctBy { it.id }
            .sortedBy { it.id }
            .sortedBy { it.type }
            .also { sorted -> productMap = sorted.associateBy { it.id } }
    }

    /**
     * Restores owned purchases with one INAPP query followed by one SUBS query. A failed query is
     * logged and contributes nothing, so if both fail, an empty set reaches updatePurchases and
     * the premium flag is cleared.
     */
    suspend fun fetchPurchases() {
        // A set, so the same Purchase returned twice is processed once.
        val list = mutableSetOf<Purchase>()
        val queryDeferred: suspend (String) -> PurchasesResult = { productType: String ->
            mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(productType)
                    .build()
            )
        }
        val inAppPurchases = queryDeferred(BillingClient.ProductType.INAPP)
        if (inAppPurchases.billingResult.isResponseOk) {
            list.addAll(inAppPurchases.purchasesList)
        } else {
            Timber.d("Query in-app purchases failed: ${inAppPurchases.billingResult.debugMessage}")
        }
        val subscriptionPurchases = queryDeferred(BillingClient.ProductType.SUBS)
        if (subscriptionPurchases.billingResult.isResponseOk) {
            list.addAll(subscriptionPurchases.purchasesList)
        } else {
            Timber.d("Query subscription purchases failed: ${subscriptionPurchases.billingResult.debugMessage}")
        }
        Timber.d("Restored purchases: ${list.map { it.products }}")
        processPurchaseSet(list, true)
    }

    /**
     * A failed consume is only logged; processPurchases notifies listeners either way.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        val result = mBillingClient.consumePurchase(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        )
        if (result.billingResult.isResponseOk) {
            Timber.d("Consumed purchase: ${purchase.products}")
        } else {
            Timber.d("Consume purchase failed: ${result.billingResult.debugMessage}")
        }
    }

    /**
     * Returns true only on an OK response; updatePurchases leaves a purchase out of the active
     * list when this returns false.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase): Boolean {
        val result = mBillingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        )
        return if (result.isResponseOk) {
            Timber.d("Acknowledged purchase: ${purchase.products}")
            true
        } else {
            Timber.d("Acknowledge purchase failed")
            false
        }
    }

    // Consumes purchased consumable products and notifies the listeners.
    private suspend fun processPurchases(purchases: List<Purchase>, isRestore: Boolean) {
        // States other than PURCHASED and PENDING are skipped without notification.
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                consumePurchase(purchase)
                val billingPurchase = purchase.toBillingPurchase()
                Handler(Looper.getMainLooper()).post {
                    notifyProductPurchased(billingPurchase, isRestore)
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                val billingPurchase = purchase.toBillingPurchase()
                Handler(Looper.getMainLooper()).post {
                    notifyProductPending(billingPurchase)
                }
            }
        }
    }

    // Splits purchases into consumable in-app products and everything else.
    private suspend fun processPurchaseSet(purchases: Set<Purchase>, isRestore: Boolean) {
        // A purchase lands on the consumable side if any of its product ids belongs to a
        // consumable in-app product from the configured list; everything else, including
        // non-consumable in-app items, is handled as a subscription. For example, with consumable
        // "coins", a purchase of ["coins"] is consumed and one of ["pro"] is acknowledged.
        val (inApps, subscriptions) =
            products.filter { it.isConsumable && it.type == ProductType.InApp }
                .map { it.id }
                .toSet().toList()
                .let { skus ->
                    purchases.partition {
                        it.products.isNotEmpty() && it.products.any { skus.contains(it) }
                    }
                }
        Timber.d(
            "Consumable purchases: ${inApps.map { it.products }}, " +
                    "other purchases: ${subscriptions.map { it.products }}"
        )
        // updatePurchases runs even when its list is empty, so every call recomputes the premium
        // flag.
        processPurchases(inApps, isRestore)
        updatePurchases(subscriptions, isRestore)
    }

    /**
     * A purchase counts as active when it is PURCHASED and either was already acknowledged or is
     * acknowledged successfully here. Pending purchases trigger a pending notification but are not
     * active.
     */
    private suspend fun updatePurchases(purchases: List<Purchase>, isRestore: Boolean) {
        val newPurchaseList = mutableListOf<Purchase>()
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledge = acknowledgePurchase(purchase)
                    if (acknowledge) {
                        newPurchaseList.add(purchase)
                        val billingPurchase = purchase.toBillingPurchase()
                        Handler(Looper.getMainLooper()).post {
                            notifySubscriptionPurchased(billingPurchase, isRestore)
                        }
                        // Restored purchases are not reported to purchase listeners; only live
                        // updates reach updatePurchaseOnStore.
                        if (!isRestore) {
                            updatePurchaseOnStore(purchase)
                        }
                    }
                } else {
                    Timber.d("Purchase already acknowledged: ${purchase.products}")
                    newPurchaseList.add(purchase)
                    val billingPurchase = purchase.toBillingPurchase()
                    Handler(Looper.getMainLooper()).post {
                        notifySubscriptionPurchased(billingPurchase, isRestore)
                    }
                    // On a live update, an already acknowledged purchase is reported too, the same
                    // as a newly acknowledged one.
                    if (!isRestore) {
                        updatePurchaseOnStore(purchase)
                    }
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                val billingPurchase = purchase.toBillingPurchase()
                Handler(Looper.getMainLooper()).post {
                    notifySubscriptionPending(billingPurchase)
                }
            }
        }
        Timber.d("Active purchases: ${newPurchaseList.map { it.products }}")
        // Premium is true when at least one active non-consumable purchase exists.
        val isPremium = newPurchaseList.isNotEmpty()
        // This cast always succeeds, because the field is assigned from a PremiumStoreImpl
        // constructor parameter.
        val store = premiumStore as PremiumStoreImpl
        PremiumPrefs.isSubscribed = isPremium
        // isPremium() is read after the pref is written; tryEmit never suspends, and its result is
        // ignored.
        store.premiumState.tryEmit(store.isPremium())
        // An empty list is emitted as well, so collectors also see the case where nothing is
        // active.
        _purchaseEventFlow.emit(newPurchaseList)
    }

    // Reports a completed purchase to the purchase listeners.
    private fun updatePurchaseOnStore(purchase: Purchase) {
        // Returns without reporting if the product's details were never loaded, for example when
        // the purchase arrives before queryPurchases has filled productMap.
        val skuDetails = productMap[purchase.products[0]] ?: return
        val details = skuDetails.details

        val billingPeriod = when {
            skuDetails.type == ProductType.Subscription
                    && details != null -> {
                // The billing period is an ISO 8601 duration, so "P1M" maps to Monthly and "P1Y"
                // to Yearly, while "P3D" matches nothing and becomes null.
                details.subscriptionOffer()?.basePricingPhase()?.billingPeriod?.let { period ->
                    when {
                        period.endsWith("W") -> BillingPeriod.Weekly
                        period.endsWith("M") -> BillingPeriod.Monthly
                        period.endsWith("Y") -> BillingPeriod.Yearly
                        else -> null
                    }
                }
            }

            else -> null
        }

        // Any product without a recognised period, in-app products included, is reported as
        // ONE_TIME.
        val subscriptionPeriod = when (billingPeriod) {
            BillingPeriod.Yearly -> SubscriptionPeriod.YEARLY
            BillingPeriod.Monthly -> SubscriptionPeriod.MONTHLY
            BillingPeriod.Weekly -> SubscriptionPeriod.WEEKLY
            else -> SubscriptionPeriod.ONE_TIME
        }

        // Falls back to 0 when no price is available. A missing currency code turns into the text
        // "null" through toString below.
        val priceMicros = skuDetails.priceAmountMicros() ?: 0L
        val currencyCode = if (skuDetails.type == ProductType.InApp) {
            details?.oneTimePurchaseOfferDetails?.priceCurrencyCode
        } else {
            details?.subscriptionOffer()?.basePricingPhase()?.priceCurrencyCode
        }
        val productType = if (skuDetails.type == ProductType.Subscription) {
            BillingClient.ProductType.SUBS
        } else {
            BillingClient.ProductType.INAPP
        }

        val event = PurchaseEvent(
            skuDetails.id,
            priceMicros,
            currencyCode.toString(),
            productType,
            subscriptionPeriod,
            purchase.orderId,
            purchase.signature,
            purchase.purchaseToken,
            purchase.purchaseTime,
            skuDetails.offerId
        )
        // Listeners run on the calling coroutine's thread; unlike the notify callbacks, they are
        // not posted to the main thread.
        purchaseListeners.listeners.forEach {
            it.onPurchase(event)
        }
    }

    /**
     * Builds one product entry per item, and every entry carries the same billing type.
     */
    private suspend fun queryProductDetails(list: List<ProductPurchase>, productType: String) =
        mBillingClient
            .queryProductDetails(
                QueryProductDetailsParams.newBuilder().setProductList(
                    list.map { item ->
                        QueryProductDetailsParams.Product.newBuilder().setProductId(item.id)
                            .setProductType(productType).build()
                    }
                ).build()
            )

    override fun onCreate(owner: LifecycleOwner) {
        // Pending purchases are enabled for one-time products, which is why PENDING states can
        // reach processPurchases.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        ).build()
        startConnection()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Timber.d("Billing manager destroyed")
        // The connection is ended only if it is ready; the listener lists inherited from
        // BillingListenerManager are always cleared.
        if (::mBillingClient.isInitialized && mBillingClient.isReady) {
            mBillingClient.endConnection()
        }
        connectionListeners.clear()
        productListeners.clear()
        subscriptionListeners.clear()
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    private fun startConnection() {
        // Does nothing before onCreate has built the client, or while it is already connected, so
        // repeated retries do not open extra connections.
        if (::mBillingClient.isInitialized && !mBillingClient.isReady) {
            Timber.d("Starting billing connection")
            mBillingClient.startConnection(this)
        } else {
            Timber.d("Billing client is not initialized or already connected")
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        Timber.d("Billing setup finished")
        val responseCode = result.responseCode
        // On success, listeners are told on the main thread and the product details are loaded. On
        // failure, listeners are only notified, and no retry is started from here.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Handler(Looper.getMainLooper()).post {
                notifyConnection(true, responseCode)
            }
            // Sets the shared retry counter back to 1 once a connection succeeds.
            BillingConnectionRetry.retryCount.set(1)
            coroutineScope.launch { _productsFlow.value = queryPurchases() }
        } else {
            Handler(Looper.getMainLooper()).post {
                notifyConnection(false, responseCode)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("Billing service disconnected")
        Timber.d("Retrying billing connection")
        // Runs in a fresh scope rather than the manager's coroutineScope; the retried
        // startConnection is a no-op once the client is ready again.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            BillingConnectionRetry.retry { startConnection() }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Timber.d("Purchases updated")
                // A null or empty list is ignored; otherwise the purchases are processed as live,
                // not restored.
                if (!purchases.isNullOrEmpty()) {
                    coroutineScope.launch { processPurchaseSet(purchases.toSet(), false) }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.d("Purchase canceled by user")
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.d("Item already owned")
                // An already-owned item is resolved by re-querying owned purchases, which
                // processes them as restored and therefore skips listener reporting.
                coroutineScope.launch { fetchPurchases() }
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Timber.d("Billing service disconnected")
                // A failed result other than these cases is only logged.
                startConnection()
            }

            else -> {
                Timber.d("Purchase failed")
            }
        }
    }

    companion object {
        @Volatile
        private var instance: BillingManager? = null

        /** The app's one manager, made on the first call with these products. */
        fun getInstance(
            context: Context,
            purchaseListeners: DefaultPurchaseListeners,
            premiumStore: PremiumStoreImpl,
            products: List<ProductPurchase>
        ) = instance ?: synchronized(this) {
            instance ?: BillingManager(context, purchaseListeners, premiumStore).also {
                // Products are assigned inside the lock before the instance is published, so other
                // callers never see the instance without them.
                it.products = products
                instance = it
            }
        }
    }
}
