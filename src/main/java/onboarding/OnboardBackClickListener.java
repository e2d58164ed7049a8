/*
 * Moves the onboarding pager one page back. Unlike OnboardActions id 0, it never finishes the
 * activity, whatever the page.
 */
package onboarding;

import android.view.View;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

import databinding.ActivityOnboardBinding;

public final class OnboardBackClickListener implements View.OnClickListener {
    private final OnboardActivity activity;

    public OnboardBackClickListener(OnboardActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((ActivityOnboardBinding) activity.getBinding()).vpLayoutHeader.setCurrentItem(activity.currentPage - 1);
    }
}
