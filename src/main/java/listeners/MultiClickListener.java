/*
 * Advances onboarding: each click moves the pager one page forward. On the last page, a click
 * instead opens SubscriptionActivity through the activity's result launcher.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;
import com.valroto.volume.booster.ui.subsciption.SubscriptionActivity;

import databinding.ActivityOnboardBinding;

public final class MultiClickListener implements View.OnClickListener {
    private final ActivityOnboardBinding binding;
    private final OnboardActivity activity;

    public MultiClickListener(int id, ActivityOnboardBinding binding, OnboardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With three pages, clicks on pages 0 and 1 advance, and a click on page 2 launches the
        // paywall.
        if (activity.currentPage < binding.vpLayoutHeader.getAdapter().getItemCount() - 1) {
            binding.vpLayoutHeader.setCurrentItem(activity.currentPage + 1);
        } else {
            activity.resultLauncher.launch(new Intent(activity, SubscriptionActivity.class));
        }
    }
}
