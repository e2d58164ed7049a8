/*
 * isPremium reads two stored flags and is true if either is set; premiumState is separate and not
 * consulted.
 */
package premium

import fxc.dev.common.premium.PremiumPrefs
import kotlinx.coroutines.flow.MutableStateFlow

interface PremiumStore {
    fun isPremium(): Boolean
}

class PremiumStoreImpl : PremiumStore {
    val premiumState = MutableStateFlow(false)

    override fun isPremium() = PremiumPrefs.isSubscribed || PremiumPrefs.isUnlockByCode
}
