/*
 * Holds one process-wide flag. App.onCreate raises it through start, and BaseActivity exposes it
 * lazily as adsState to every screen.
 */
package ads

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stand-in for the ad service, which is not rebuilt: it holds the ads state, true once its start
 * is done; the banner slot shows a plain placeholder.
 */
object AdsHelper {
    @JvmField
    val adsState = MutableStateFlow(false)

    @JvmStatic
    fun start() {
        adsState.value = true
    }
}
