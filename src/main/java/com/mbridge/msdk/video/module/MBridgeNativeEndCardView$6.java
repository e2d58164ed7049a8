/*
 * Shake listener tied to an end card view that turns each qualifying shake into a click on that
 * view through a chain of guards.
 */
package com.mbridge.msdk.video.module;

import com.mbridge.msdk.shake.ShakeListener;

final class MBridgeNativeEndCardView$6 extends ShakeListener {
   final MBridgeNativeEndCardView endCardView;

   public MBridgeNativeEndCardView$6(MBridgeNativeEndCardView view, int threshold, int interval) {
      super(threshold, interval);
      this.endCardView = view;
   }

   // Treats a detected shake as a click on the end card when shaking is allowed.
   @Override
   public final void onShake() {
      // Outside the China region, checkChinaShakeState is never called and only the two view
      // guards decide.
      if (!com.mbridge.msdk.region.RegionChecker.isChinaRegion() || !this.endCardView.checkChinaShakeState()) {
         if (!MBridgeNativeEndCardView.shouldIgnoreShake(this.endCardView)) {
            if (MBridgeNativeEndCardView.canHandleShake(this.endCardView)) {
               MBridgeNativeEndCardView view = this.endCardView;
               // Resets the stored touch point to 0,0 so no earlier touch position stays on the
               // view when the click runs.
               view.touchX = 0.0F;
               view.touchY = 0.0F;
               // Sets the trigger source before clickWithType so it is already in place when that
               // call runs.
               view.campaign.setTriggerClickSource(5);
               MBridgeNativeEndCardView.clickWithType(this.endCardView, 4);
            }
         }
      }
   }
}
