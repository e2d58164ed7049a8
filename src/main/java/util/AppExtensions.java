/*
 * Holds static helpers: one returns the app's premium store from BaseProviders, and the other sets
 * a click listener that drops taps arriving within one second of the last accepted tap.
 */
package util;

import android.os.SystemClock;
import android.view.View;

import base.BaseProviders;

import kotlin.jvm.functions.Function1;

import premium.PremiumStore;

public final class AppExtensions {
    public static final long SINGLE_CLICK_INTERVAL = 1000L;

    public static PremiumStore getPremiumState() {
        return BaseProviders.premiumStore;
    }

    public static void setOnSingleClickListener(View view, Function1 action) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starts one interval in the past, so the first tap always passes the check below.
            private long lastClick = -SINGLE_CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick >= SINGLE_CLICK_INTERVAL) {
                    lastClick = now;
                    action.invoke(v);
                }
            }
        });
    }
}
