/*
 * Drives the onboarding pager. Next clicks walk the pages to the paywall, and a paywall result,
 * even a cancelled one, ends onboarding. The back arrow and the system back key step back a page
 * and leave from the first page. The large banner follows AdsHelper.adsState and is gone for
 * subscribers.
 */
package com.valroto.volume.booster

import android.app.Activity
import android.view.View
import ads.AdsHelper
import com.valroto.volume.booster.ui.onboard.OnboardActivity
import com.valroto.volume.booster.ui.subsciption.SubscriptionActivity
import fxc.dev.common.premium.PremiumPrefs
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R

@RunWith(RobolectricTestRunner::class)
class OnboardTest {
    /**
     * Built lazily, so a test can set shared state such as adsState before its first use of
     * activity.
     */
    private val activity by lazy { Robolectric.buildActivity(OnboardActivity::class.java).setup().get() }

    private fun click(id: Int, times: Int = 1) = repeat(times) { activity.requireViewById<View>(id).performClick() }

    @Test
    fun nextThroughEveryPageOpensThePaywallAndItsResultEndsOnboarding() {
        // Three Next clicks from the first page reach the paywall. It is started for a result, so
        // it is read with nextStartedActivityForResult.
        click(R.id.ivNext, 3)
        val paywall = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, paywall.intent.component?.className)
        shadowOf(activity).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backArrowAndBackKeyPageBackAndLeaveOnTheFirstPage() {
        // Two Next clicks and one Back from page 0 give 0 → 2 → 1, so currentPage counts from
        // zero.
        click(R.id.ivNext, 2)
        click(R.id.ivBack)
        assertEquals(1, activity.currentPage)
        activity.onBackPressedDispatcher.onBackPressed()
        // On the first page the arrow is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, activity.requireViewById<View>(R.id.ivBack).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerFollowsTheAdsStateAndIsGoneForPremium() {
        AdsHelper.adsState.value = false
        // The activity is first built here, so it starts with adsState false.
        val banner = activity.requireViewById<View>(R.id.iclLargeBanner)
        assertEquals(View.GONE, banner.visibility)
        AdsHelper.adsState.value = true
        // The banner reacts to the state change only after the main looper runs, so the test waits
        // instead of asserting at once.
        TestStore.waitFor { banner.visibility == View.VISIBLE }

        PremiumPrefs.isSubscribed = true
        // A second activity is built after the flag is set. Its banner is expected gone even
        // though adsState is still true.
        val premium = Robolectric.buildActivity(OnboardActivity::class.java).setup().get()
        assertEquals(View.GONE, premium.requireViewById<View>(R.id.iclLargeBanner).visibility)
    }
}
