/*
 * Tests that shaking the device clicks an ad end card, using Robolectric's shadow sensor manager.
 * shake builds the card in a started activity, applies the caller's setup block, attaches the card
 * and sends one accelerometer reading. The tests then read the counters the card keeps in public
 * fields.
 */
package com.valroto.volume.booster

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import com.mbridge.msdk.video.module.MBridgeNativeEndCardView
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EndCardTest {
    private fun shake(setUp: MBridgeNativeEndCardView.() -> Unit = {}): MBridgeNativeEndCardView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The card registers with the default accelerometer when it is attached, so this sensor
        // must be added before setContentView.
        sensors.addSensor(accelerometer)
        // Non-zero touch points let the first test see that a shake click resets them to zero.
        val card = MBridgeNativeEndCardView(activity).apply { touchX = 12f; touchY = 34f }.apply(setUp)
        activity.setContentView(card)
        // The reading (0, 0, 30) has magnitude 30, which is above the threshold of 15 that the
        // card hands its shake listener.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 30f)).build())
        return card
    }

    @Test
    fun shakeClicksTheEndCard() {
        val card = shake()
        assertEquals(listOf(1, 4, 5), listOf(card.clickCount, card.clickType, card.campaign.triggerClickSource))
        assertEquals(listOf(0f, 0f), listOf(card.touchX, card.touchY))
    }

    @Test
    fun shakeIsNoClickWhenTurnedOffInChinaIgnoredOrNotReady() {
        Locale.setDefault(Locale.CHINA) // Robolectric sets it back for the next test.
        assertEquals(0, shake { chinaShakeOff = true }.clickCount)
        assertEquals(1, shake().clickCount)
        assertEquals(0, shake { ignoreShake = true }.clickCount)
        assertEquals(0, shake { campaign = null }.clickCount)
    }
}
