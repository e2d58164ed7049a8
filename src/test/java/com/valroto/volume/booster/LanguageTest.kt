/*
 * Drives the language picker. Tapping a row selects it, and Continue applies the chosen language
 * as the app locale, opens onboarding and finishes the picker. The activity is built lazily once
 * per test, and rows are read back from the RecyclerView by child index.
 */
package com.valroto.volume.booster

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.valroto.volume.booster.ui.language.LanguageActivity
import com.valroto.volume.booster.ui.onboard.OnboardActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val activity by lazy { Robolectric.buildActivity(LanguageActivity::class.java).setup().get() }

    /**
     * The child index matches the list position only while the list is unscrolled and the row is
     * laid out.
     */
    private fun row(position: Int) = activity.requireViewById<RecyclerView>(R.id.rvLanguage).getChildAt(position)

    private fun clickContinue() = activity.requireViewById<View>(R.id.tvContinue).performClick()

    private fun tapRow(position: Int) {
        row(position).performClick()
        // The selected state need not show at once after the click, so waitFor runs the main
        // looper until it does.
        TestStore.waitFor { row(position).isSelected }
    }

    @Test
    fun pickedLanguageBecomesTheLocaleAndOnboardingOpens() {
        tapRow(1)
        clickContinue()
        // Row 1 is expected to be Spanish, so the application locale list becomes exactly "es".
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(OnboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectionMovesAndAQuickSecondClickIsIgnored() {
        assertTrue(row(LanguageActivity.defaultPosition).isSelected)
        tapRow(2)
        assertFalse(row(LanguageActivity.defaultPosition).isSelected)

        repeat(2) { clickContinue() }
        // This call pops the activity started by the first click. A second pending start would
        // then show up on the next line, so null proves the quick second click started nothing.
        shadowOf(activity).nextStartedActivity
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
