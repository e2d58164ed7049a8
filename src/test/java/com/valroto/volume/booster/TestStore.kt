/*
 * Shared helpers for the Robolectric tests. They reset billing to a known catalogue with an unpaid
 * next flow, reach the fake client held by the app's billing manager, and run the main looper
 * while background threads catch up.
 */
package com.valroto.volume.booster

import android.os.Looper
import base.BaseProviders
import com.android.billingclient.api.FakeBillingClient
import fxc.dev.fox_billing.manager.BillingManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object TestStore {
    fun reset() {
        // Clears BillingManager's static instance by reflection, so state held by the previous
        // test's manager is dropped.
        BillingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        FakeBillingClient.catalogue.clear()
        // 1_990_000 micros is $1.99. Weekly is the only plan with a trial (P3D), and the
        // null-trial plans get one paid phase.
        FakeBillingClient.offer("subs_weekly", "Weekly", 1_990_000, "P1W", "P3D")
        FakeBillingClient.offer("subs_monthly", "Monthly", 4_990_000, "P1M", null)
        FakeBillingClient.offer("subs_yearly", "Yearly", 19_990_000, "P1Y", null)
        FakeBillingClient.payNextFlow(0)
    }

    val client get() = BaseProviders.billingManager().mBillingClient as FakeBillingClient

    /** Runs the main thread a while; billing work runs on its own threads. */
    fun settle() {
        // Advances 20 ms of looper time to run posted work. The real sleep then gives other
        // threads time to post more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    /**
     * Checks after each settle, so never before the first one. It gives up after 200 tries, about
     * 4 s of real time.
     */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            settle()
            if (condition()) return
        }
        throw AssertionError("Timed out")
    }
}
