// Stand-in for the ad SDK's end card view (the ad SDK is not rebuilt). No anonymous classes here:
// they would be named MBridgeNativeEndCardView$1 and on, next to MBridgeNativeEndCardView$6.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.FrameLayout;

/** An ad's end card: while it is shown, a shake counts as a click on it. */
public class MBridgeNativeEndCardView extends FrameLayout {
    /** Acceleration, in m/s², that counts as a shake. */
    public static final int SHAKE_THRESHOLD = 15;
    /** Milliseconds between two shakes. */
    public static final int SHAKE_INTERVAL = 1000;

    /** The ad that the card shows. */
    public static final class Campaign {
        public int triggerClickSource;

        public void setTriggerClickSource(int source) {
            this.triggerClickSource = source;
        }
    }

    public Campaign campaign = new Campaign();
    public float touchX;
    public float touchY;
    /** Shakes are ignored while this is set. */
    public boolean ignoreShake;
    /** Whether shaking is turned off for the China region. */
    public boolean chinaShakeOff;
    /** The last click: its type and touch point, and how many clicks there were. */
    public int clickType;
    public float clickX;
    public float clickY;
    public int clickCount;

    private final SensorManager sensorManager;
    private final MBridgeNativeEndCardView$6 shakeListener;

    public MBridgeNativeEndCardView(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeListener = new MBridgeNativeEndCardView$6(this, SHAKE_THRESHOLD, SHAKE_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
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

    /** Ready for a shake: shown, with its campaign. */
    static boolean canHandleShake(MBridgeNativeEndCardView view) {
        return view.isShown() && view.campaign != null;
    }

    static void clickWithType(MBridgeNativeEndCardView view, int type) {
        view.clickType = type;
        view.clickX = view.touchX;
        view.clickY = view.touchY;
        view.clickCount++;
    }
}
