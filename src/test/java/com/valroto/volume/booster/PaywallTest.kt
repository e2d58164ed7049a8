/*
 * Drives the subscription paywall against FakeBillingClient. Before each test, TestStore.reset
 * drops the billing manager and sets the three-plan catalogue with an unpaid next flow. open then
 * waits until the product list shows exactly the expected rows in order. Billing answers come
 * through the main looper and other threads, so every check after a click waits or settles first.
 */
package com.valroto.volume.booster

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.FakeBillingClient
import com.valroto.volume.booster.ui.subsciption.SubscriptionActivity
import config.SubscriptionConfig
import fxc.dev.common.premium.PremiumPrefs
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private lateinit var activity: SubscriptionActivity
    /**
     * Each row is name, two spaces and formatted price, in the paywall's order rather than the
     * catalogue's. For example, 19_990_000 micros formats as "$19.99".
     */
    private val plans = listOf("Weekly  $1.99", "Yearly  $19.99", "Monthly  $4.99")

    @Before
    fun setUp() = TestStore.reset()

    private fun open(listed: List<String>) {
        activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // The whole list must match, so a missing, extra or reordered plan keeps the wait going
        // until it times out.
        TestStore.waitFor { rows().map { it.text.toString() } == listed }
    }

    private fun rows() = activity.requireViewById<RecyclerView>(R.id.rvProductItems).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun view(id: Int) = activity.requireViewById<View>(id)

    @Test
    fun pickedPlanIsBoughtWhenTheFlowIsPaid() {
        open(plans)
        // Weekly is the only plan offered with a trial (P3D), and the trial line shows when the
        // paywall opens.
        assertTrue((view(R.id.tvFreeTrial) as TextView).text.startsWith("3-day free trial"))
        rows()[1].performClick()
        // Picking yearly, which has no trial, must select its row and hide the trial line.
        TestStore.waitFor { rows()[1].isSelected && !view(R.id.tvFreeTrial).isShown }

        // The next flow is marked purchased, so the fake records a purchase and reports OK instead
        // of USER_CANCELED.
        FakeBillingClient.payNextFlow(1)
        view(R.id.tvContinue).performClick()
        TestStore.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() also shows the purchase was kept rather than consumed, since consuming removes
        // it from the fake's list.
        assertEquals("subs_yearly", TestStore.client.purchases.single().products.single())
        assertTrue(PremiumPrefs.isSubscribed)
    }

    @Test
    fun unpaidFlowLeavesThePaywallOpen() {
        open(plans)
        view(R.id.tvContinue).performClick()
        // Nothing sets a paid flow here, so the fake answers USER_CANCELED. Ten settles of 20 ms
        // give any reaction time to show before the check.
        repeat(10) { TestStore.settle() }
        assertFalse(activity.isFinishing || PremiumPrefs.isSubscribed)
    }

    @Test
    fun planWithItsFlagOffIsNotListedAndCloseCancels() {
        // Writes false through the property's delegate directly. Only weekly and yearly are then
        // expected as rows.
        SubscriptionConfig.monthlyEnabled.setValue(SubscriptionConfig, SubscriptionConfig.properties[1], false)
        open(plans.take(2))
        view(R.id.imgClose).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
