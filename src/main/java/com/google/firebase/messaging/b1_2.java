package com.google.firebase.messaging;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

public final class b1_2 implements ActivityResultCallback<ActivityResult> {
    private final OnboardActivity activity;

    public b1_2(OnboardActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.finish();
    }
}
