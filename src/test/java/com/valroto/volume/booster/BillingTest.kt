/*
 * Runs BillingManager against FakeBillingClient under Robolectric. Each test connects until
 * products load, launches a purchase flow the way the paywall does, and awaits the resulting
 * event. The outcome is then checked on the fake store, PremiumPrefs and the Timber log, after
 * setUp has reset the store and planted a tree that records purchase log lines.
 */
package com.valroto.volume.booster

import android.app.Activity
import base.BaseProviders
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.FakeBillingClient
import fxc.dev.common.premium.PremiumPrefs
import fxc.dev.fox_billing.manager.BillingManager
import fxc.dev.fox_billing.manager.subscriptionOffer
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.first
import listener.DefaultPurchaseListeners
import model.ProductPurchase
import model.ProductType
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val events = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        TestStore.reset()
        // Keeps only lines with the Purchase: prefix that DefaultPurchaseListeners logs; the list
        // is copy-on-write, so the test can read it while another thread appends.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("Purchase: ")) events.add(message)
            }
        })
    }

    private fun connect(manager: BillingManager = BaseProviders.billingManager()) =
        manager.also { TestStore.waitFor { it.productsFlow.value.isNotEmpty() } }

    private fun buy(manager: BillingManager, id: String, purchaseState: Int): List<String> {
        // Subscribes to the next purchase event before the flow launches, so an event sent at once
        // is not missed; Unconfined runs the subscription here until its first suspension.
        val active = CoroutineScope(Dispatchers.Unconfined).async { manager.purchaseEventFlow.first() }
        val details = manager.productsFlow.value.first { it.id == id }.details!!
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOffer()?.let { product.setOfferToken(it.offerToken) }
        FakeBillingClient.payNextFlow(purchaseState)
        manager.mBillingClient.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(),
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build())
        TestStore.waitFor { active.isCompleted }
        // Returns the product ids of every purchase in the event, or an empty list when the event
        // carries none.
        return active.getCompleted().flatMap { it.products }
    }

    @Test
    fun paidSubscriptionIsAcknowledgedMakesPremiumAndIsReported() {
        assertEquals(listOf("subs_weekly"), buy(connect(), "subs_weekly", 1))
        assertTrue(TestStore.client.purchases.single().isAcknowledged)
        assertTrue(PremiumPrefs.isSubscribed)
        TestStore.waitFor { events.isNotEmpty() }
        // The logged event must carry the expected priceMicros and the WEEKLY period; the log line
        // itself serves as the failure message.
        assertTrue(events[0], "priceMicros=1990000" in events[0] && "period=WEEKLY" in events[0])
    }

    @Test
    fun consumablesAndPendingPurchasesMakeNoPremium() {
        FakeBillingClient.offer("boost", "Boost", 990_000, null, null)
        val manager = connect(BillingManager.getInstance(BaseProviders.context, DefaultPurchaseListeners(), BaseProviders.premiumStore,
            listOf(ProductPurchase("boost", ProductType.InApp, true, null, null),
                ProductPurchase("subs_weekly", ProductType.Subscription, false, null, null))))
        // The consumable must report no purchased products and must then leave the store's
        // purchase list empty.
        assertEquals(emptyList<String>(), buy(manager, "boost", 1))
        TestStore.waitFor { TestStore.client.purchases.isEmpty() }
        assertEquals(emptyList<String>(), buy(manager, "subs_weekly", 4))
        assertFalse(TestStore.client.purchases.single().isAcknowledged || PremiumPrefs.isSubscribed)
    }

    @Test
    fun productsAreThoseThatTheStorePricedAndALostConnectionIsRetried() {
        FakeBillingClient.catalogue.remove("subs_monthly")
        // With monthly removed from the fake catalogue, only the products the store priced remain,
        // in their configured order.
        assertEquals(listOf("subs_weekly", "subs_yearly"), connect().productsFlow.value.map { it.id })
        TestStore.client.disconnect()
        // After a disconnect, the manager must connect a second time.
        TestStore.waitFor { TestStore.client.connections == 2 }
    }
}
