/*
 * Completes an ExpandAnimation. At the end it sets the exact target height. When the map exists,
 * it can pad the map around the panel and re-centre on the camera target saved at the start, then
 * runs the animation's FinishCallback.
 */
package com.fenrinia.familysafety.ui.slidepanel;

import android.view.animation.Animation;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familysafety.general.GeneralHelper;

final class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandAnimation animation;
    private LatLng cameraTarget;

    ExpandAnimationListener(ExpandAnimation animation) {
        this.animation = animation;
        this.cameraTarget = null;
    }

    @Override
    public final void onAnimationEnd(Animation finished) {
        // The FinishCallback runs only when the view, its layout params and the map are all
        // present.
        if(this.animation.layoutParams != null && this.animation.view != null) {
            this.animation.layoutParams.height = this.animation.endHeight;
            this.animation.view.setLayoutParams(this.animation.layoutParams);
            if(this.animation.map != null) {
                if(this.animation.centerCamera) {
                    // The top padding is 60dp plus 30dp. The bottom padding is the panel's end
                    // height, plus 50dp when the ad is shown.
                    this.animation.map.setPadding(0, this.animation.topPadding + this.animation.bottomPadding, 0, this.animation.admobVisible?this.animation.endHeight + GeneralHelper.dpToPx(50, this.animation.context):this.animation.endHeight);
                    if(this.cameraTarget != null) {
                        CameraUpdate update = CameraUpdateFactory.newLatLng(this.cameraTarget);
                        // The camera jumps to the saved target, then animates to its current zoom
                        // over 1000ms.
                        this.animation.map.moveCamera(update);
                        update = CameraUpdateFactory.zoomTo(this.animation.map.getCameraPosition().zoom);
                        this.animation.map.animateCamera(update, 1000, null);
                    }
                }

                if(this.animation.listener != null) {
                    this.animation.listener.onFinished();
                }
            }
        }

    }

    @Override
    public final void onAnimationRepeat(Animation repeated) {
    }

    @Override
    public final void onAnimationStart(Animation started) {
        // remember the camera target so it can be re-centred once the panel has resized
        if(this.animation.map != null) {
            this.cameraTarget = this.animation.map.getCameraPosition().target;
        }

    }
}
