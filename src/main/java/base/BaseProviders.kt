/*
 * Holds app-wide services. context must be set, as App.onCreate does, before billingManager is
 * invoked, because the lambda reads it.
 */
package base

import android.content.Context
import fxc.dev.fox_billing.manager.BillingManager
import listener.DefaultPurchaseListeners
import model.ProductPurchase
import model.ProductType
import premium.PremiumStoreImpl
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R

object BaseProviders {
    lateinit var context: Context

    @JvmField
    val premiumStore = PremiumStoreImpl()

    /**
     * Each call passes getInstance the shared premiumStore and three subscription products, whose
     * ids come from string resources.
     */
    @JvmField
    val billingManager: () -> BillingManager = {
        BillingManager.getInstance(
            context, DefaultPurchaseListeners(), premiumStore,
            listOf(R.string.subs_weekly, R.string.subs_monthly, R.string.subs_yearly).map {
                ProductPurchase(context.getString(it), ProductType.Subscription, false, null, null)
            }
        )
    }
}
