// Stand-in for the ad SDK's shake listener (the ad SDK is not rebuilt).
package com.mbridge.msdk.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

public abstract class ShakeListener implements SensorEventListener {
    private final int threshold;
    private final int interval;
    private long lastShake = Long.MIN_VALUE / 2;

    public ShakeListener(int threshold, int interval) {
        this.threshold = threshold;
        this.interval = interval;
    }

    public abstract void onShake();

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = SystemClock.elapsedRealtime();
        if (Math.sqrt(x * x + y * y + z * z) > threshold && now - lastShake >= interval) {
            lastShake = now;
            onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
