/*
 * Finishes the onboarding screen as soon as the paywall launched from it returns, ignoring the
 * result code and data.
 */
package onboarding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

public final class PaywallResultCallback implements ActivityResultCallback<ActivityResult> {
    private final OnboardActivity activity;

    public PaywallResultCallback(OnboardActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.finish();
    }
}
