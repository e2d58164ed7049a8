/*
 * Runs onboarding actions picked by the id fixed at construction: id 0 handles back, and id 1
 * applies a banner-visibility value.
 */
package onboarding;

import android.view.View;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

import databinding.ActivityOnboardBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OnboardActions implements Function1<Object, Unit> {
    private final OnboardActivity activity;
    private final int id;

    public OnboardActions(OnboardActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public Unit invoke(Object value) {
        ActivityOnboardBinding binding = (ActivityOnboardBinding) activity.getBinding();
        switch (id) {
            case 0:
                // Steps back while the page is past OnboardActivity.startPage; on that page or
                // before it, the screen closes instead.
                if (activity.currentPage > OnboardActivity.startPage) {
                    binding.vpLayoutHeader.setCurrentItem(activity.currentPage - 1);
                } else {
                    activity.finish();
                }
                break;
            case 1:
                // Only Boolean.TRUE shows the banner; anything else, null included, removes it
                // with GONE.
                binding.iclLargeBanner.cstLargeBannerAds.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                break;
        }
        return Unit.INSTANCE;
    }
}
