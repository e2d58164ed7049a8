// Stand-in for the ad SDK's end card view (the ad SDK is not rebuilt). No anonymous classes here:
// they would be named MBridgeNativeEndCardView$1 and on, next to MBridgeNativeEndCardView$6.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.FrameLayout;

public class MBridgeNativeEndCardView extends FrameLayout {
    public static final class Campaign {
        public int triggerClickSource;

        public void setTriggerClickSource(int source) {
            this.triggerClickSource = source;
        }
    }

    public Campaign campaign = new Campaign();
    public float touchX;
    public float touchY;
    public boolean ignoreShake;
    public boolean chinaShakeOff;
    public int clickType;
    public int clickCount;

    private final SensorManager sensorManager;
    private final MBridgeNativeEndCardView$6 shakeListener = new MBridgeNativeEndCardView$6(this, 15, 1000);

    public MBridgeNativeEndCardView(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        sensorManager.unregisterListener(shakeListener);
        super.onDetachedFromWindow();
    }

    public boolean checkChinaShakeState() {
        return chinaShakeOff;
    }

    static boolean shouldIgnoreShake(MBridgeNativeEndCardView view) {
        return view.ignoreShake;
    }

    static boolean canHandleShake(MBridgeNativeEndCardView view) {
        return view.isShown() && view.campaign != null;
    }

    static void clickWithType(MBridgeNativeEndCardView view, int type) {
        view.clickType = type;
        view.clickCount++;
    }
}
