/*
 * Animates a view's layout height from a start height to an end height, rewriting its layout
 * params on each frame. The direction is fixed in the constructor by comparing the two heights.
 * ExpandAnimationListener, attached in the constructor, sets the exact end height when the
 * animation ends. It can then re-pad and re-centre the map, and calls the optional FinishCallback.
 */
package com.fenrinia.familysafety.ui.slidepanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.gms.maps.GoogleMap;
import com.fenrinia.familysafety.general.GeneralHelper;

public final class ExpandAnimation extends Animation {
    /**
     * 1 when shrinking (start above end), otherwise 0.
     */
    private int direction;
    View view;
    private int startHeight;
    int endHeight;
    ViewGroup.LayoutParams layoutParams;
    FinishCallback listener;
    GoogleMap map;
    int topPadding;
    int bottomPadding;
    Context context;
    boolean centerCamera;
    boolean admobVisible;

    public ExpandAnimation(Context context, boolean admobVisible, GoogleMap map, View view, int startHeight, int endHeight) {
        this.direction = 0;
        this.centerCamera = false;
        this.admobVisible = false;
        this.view = view;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.layoutParams = view.getLayoutParams();
        this.map = map;
        this.context = context;
        this.admobVisible = admobVisible;
        // Pixel paddings that the end listener applies to the top of the map.
        this.topPadding = GeneralHelper.dpToPx(60, this.context);
        this.bottomPadding = GeneralHelper.dpToPx(30, this.context);
        if(this.startHeight > this.endHeight) {
            this.direction = 1;
        } else {
            this.direction = 0;
        }

        this.setAnimationListener(new ExpandAnimationListener(this));
    }

    public final void setCenterCamera(boolean centerCamera) {
        this.centerCamera = centerCamera;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        int height = 0;
        if(this.direction == 1) {
            height = (int)(this.startHeight - (this.startHeight - this.endHeight) * interpolatedTime);
        }

        if(this.direction == 0) {
            // Both formulas reduce to start + (end - start) * t. Example: start 100, end 300 and t
            // 0.5 give 200.
            height = (int)(this.startHeight + (this.startHeight - this.endHeight) * (-1.0F * interpolatedTime));
        }

        // A frame height of 0 is not applied. The end listener sets the final height, so a hide to
        // 0 still completes.
        if(height > 0) {
            this.layoutParams.height = height;
            this.view.setLayoutParams(this.layoutParams);
        }

    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    public final void setListener(FinishCallback listener) {
        this.listener = listener;
    }

}
