/*
 * Holds the pieces SubscriptionActivity wires together. ProductFilterStream narrows store products
 * to a list of ids, and SelectionCombiner merges that list with the selected index into rows.
 * ProductsCollectJob draws the rows into ProductAdapter and sets the free-trial label.
 * PurchaseStateBlock turns the purchase list into a flag, and PurchaseCollectJob uses that flag to
 * close the screen. The buy button launches the billing flow for activity.selectedProduct, which
 * the combiner keeps current.
 */
package paywall

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.valroto.volume.booster.ui.subsciption.SubscriptionActivity
import databinding.ActivitySubscriptionBinding
import fxc.dev.fox_billing.manager.BillingManager
import fxc.dev.fox_billing.manager.subscriptionOffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.ProductPurchase
import products.ProductAdapter
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R
import kotlin.coroutines.Continuation

typealias ProductRow = Pair<ProductPurchase, Boolean>

private val SubscriptionActivity.manager get() = billingProvider.value as BillingManager
private val SubscriptionActivity.views get() = binding as ActivitySubscriptionBinding

/**
 * Keeps products in the order of names and drops any name the store list lacks. For names [weekly,
 * monthly, yearly] with only weekly and yearly loaded, the result is [weekly, yearly]; if an id
 * appears twice, find takes the first match.
 */
class ProductFilterStream(products: Flow<List<ProductPurchase>>, names: List<String>, id: Int) :
    Flow<List<ProductPurchase>> by products.map({ list -> names.mapNotNull { name -> list.find { it.id == name } } })

class SelectionCombiner(private val activity: SubscriptionActivity, continuation: Continuation<*>?, id: Int) :
    suspend (List<ProductPurchase>, Int) -> List<ProductRow> {
    override suspend fun invoke(products: List<ProductPurchase>, selected: Int): List<ProductRow> {
        // Records the chosen product for the buy button. An index past the end, such as 3 for
        // three products, leaves it null and selects no row.
        activity.selectedProduct = products.getOrNull(selected)
        return products.mapIndexed { index, product -> product to (index == selected) }
    }
}

class ProductsCollectJob(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<List<ProductRow>>,
    continuation: Continuation<*>?,
    private val activity: SubscriptionActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * repeatOnLifecycle stops the collection below whenever the owner leaves the state, starts it
     * again on re-entry, and returns only once the owner is destroyed.
     */
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(state) {
        flow.collect { rows ->
            (activity.productAdapter.value as ProductAdapter).rows = rows
            // Looks in the selected product's first subscription offer for a phase priced at 0
            // micros and takes that phase's billing period.
            val trial = rows.firstOrNull { it.second }?.first?.details?.subscriptionOffer()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod
            activity.views.tvFreeTrial.isVisible = trial != null
            if (trial == null) return@collect
            // An ISO 8601 period such as P3D reads "3-day".
            val unit = mapOf('D' to "day", 'W' to "week", 'M' to "month", 'Y' to "year")[trial.last()]
            // drop(1) strips the P and dropLast(1) strips the unit letter, so P1W passes 1-week to
            // the format string; a letter other than D, W, M or Y puts null in the text.
            activity.views.tvFreeTrial.text = activity.getString(R.string.free_trial, "${trial.drop(1).dropLast(1)}-$unit")
        }
    }
}

class PurchaseStateBlock(private val upstream: Flow<List<Purchase>>, continuation: Continuation<*>?, unit: Any) :
    suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) = upstream.collect { collector.emit(it.isNotEmpty()) }
}

class PurchaseCollectJob(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Boolean>,
    continuation: Continuation<*>?,
    private val activity: SubscriptionActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(state) {
        // Only true acts, closing the screen with a positive result; false values are ignored.
        flow.collect { if (it) SubscriptionActivity.finishWithResult(activity, true) }
    }
}

/**
 * Builds the activity's lazily created parts by id. Only id 3 is known: it gives ProductAdapter
 * the activity's selection flow, so row taps feed back into the selected index.
 */
class SubscriptionFactories(private val activity: SubscriptionActivity, private val id: Int) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (id) {
        3 -> ProductAdapter(activity.selectedFlow as MutableStateFlow<Int>)
        else -> throw IllegalArgumentException("No factory $id")
    }
}

class SubscriptionClickListener(private val activity: SubscriptionActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                val details = activity.selectedProduct?.details ?: return
                val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                // Subscriptions need the token of the first offer; products without one are sent
                // with no token.
                details.subscriptionOffer()?.let { product.setOfferToken(it.offerToken) }
                activity.manager.mBillingClient.launchBillingFlow(
                    activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
                )
            }
            1 -> open(R.string.privacy_url)
            2 -> open(R.string.terms_url)
        }
    }

    private fun open(url: Int) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(url))))
}

class SubscriptionActions(private val activity: SubscriptionActivity, private val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = when (id) {
        // Ids 0, 1 and 2 all close the screen with a negative result, whatever the value; other
        // ids do nothing.
        0, 1, 2 -> SubscriptionActivity.finishWithResult(activity, false)
        else -> Unit
    }
}

class PremiumLongClickListener(private val activity: SubscriptionActivity) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // The refetch runs in the activity's scope, so it is cancelled if the activity is
        // destroyed. Returning true consumes the long press.
        activity.lifecycleScope.launch { activity.manager.fetchPurchases() }
        return true
    }
}
