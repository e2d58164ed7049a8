/*
 * Keeps OnboardActivity.currentPage equal to the page on screen, because the next and back
 * handlers read it.
 */
package onboarding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

import databinding.ActivityOnboardBinding;

public final class OnboardPageCallback extends ViewPager2.OnPageChangeCallback {
    private final OnboardActivity activity;

    public OnboardPageCallback(OnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before anything else. On page 0, back turns INVISIBLE rather than GONE, so it
        // keeps its space and the layout does not shift.
        activity.currentPage = position;
        ((ActivityOnboardBinding) activity.getBinding()).ivBack.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
