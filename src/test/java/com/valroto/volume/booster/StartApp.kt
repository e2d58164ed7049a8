/*
 * A scripted run rather than an assertion. Each tap is a view id name, clicked in the current
 * activity and given time to settle. Any activity that tap started replaces the current one. The
 * final window is drawn into a PNG under target/screens, and its shown texts are printed in
 * view-tree order.
 */
package com.valroto.volume.booster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The app's start in its host: the launcher activity, then -Dtaps' views in turn; the last screen is saved and printed. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Hidden views and all their children give nothing. Groups are walked depth-first in child
     * order, and only TextView leaves add their text.
     */
    private fun texts(view: View): List<Any> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull((view as? TextView)?.text)
    }

    /**
     * Builds the class named by the intent's component and passes the intent along, so its extras
     * reach the activity. An intent with no component fails on the null check.
     */
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    @Test
    fun start() {
        TestStore.reset()
        val app = RuntimeEnvironment.getApplication()
        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // For example, -Dtaps=tvContinue,ivNext gives two taps. Empty entries are dropped, so an
        // unset property gives none.
        for (tap in System.getProperty("taps", "").split(',').filter { it.isNotEmpty() }) {
            activity.requireViewById<View>(app.resources.getIdentifier(tap, "id", app.packageName)).performClick()
            // 25 settles give 500 ms of looper time plus as much real sleep for background work.
            repeat(25) { TestStore.settle() }
            // Only the first activity started by a tap is followed.
            shadowOf(activity).nextStartedActivity?.let { activity = open(it) }
        }
        val root = activity.window.decorView
        // Uses the window size after setup. A zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // The file is named by the activity's simple class name, so runs ending on the same screen
        // overwrite each other.
        File("target/screens/${activity.javaClass.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        texts(root).forEach(::println)
    }
}
