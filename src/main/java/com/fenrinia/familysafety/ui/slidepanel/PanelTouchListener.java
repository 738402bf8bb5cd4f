/*
 * Turns vertical drags and taps into resizing of the timeline list, whose layout height is the
 * panel height. ACTION_DOWN records the starting height and the limits. ACTION_MOVE resizes the
 * timeline directly by the finger's travel. ACTION_UP either treats a near-still release as a tap
 * on the up or down button, or snaps the height to one of three rest heights: collapsed, maximum
 * or zero. Each settle is an ExpandAnimation, and hiding to zero passes collapseCallback so that
 * finishedAction runs once the animation ends. Events are handled only when the devices scroll
 * view was found, and every event is consumed.
 */
package com.fenrinia.familysafety.ui.slidepanel;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.maputils.MapFragment;
import com.fenrinia.gpstracker.R;

public final class PanelTouchListener implements View.OnTouchListener {
    private Context context;
    private View rootView;
    private MapFragment mapFragment;
    private GoogleMap map;
    private LinearLayout adContainer;
    private ImageView upButton;
    private ImageView downButton;
    /**
     * Raw Y of the previous move event. It is null until the first move after a press, so that
     * first move yields a delta of zero.
     */
    private Float touchStartY;
    private Float deltaY;
    /**
     * Read by PanelFinishAdapter after a hide-to-zero animation ends; may be null.
     */
    Runnable finishedAction;
    private RelativeLayout.LayoutParams timelineParams;
    private LinearLayout.LayoutParams bottomParams;
    /**
     * The tallest height a drag may set, recomputed on each press from the root view's height. It
     * is zero until then, which blocks all drag resizing.
     */
    private int maxHeight;
    /**
     * Snap distance in pixels around collapsedHeight, set on each press.
     */
    private int snapThreshold;
    private int offset;
    private ListView timeline;
    private HorizontalScrollView devicesScroll;
    /**
     * Resting height, taken from the timeline's layout height when the listener is built. Every
     * snap-back and both buttons use it.
     */
    private Integer collapsedHeight;
    /**
     * Timeline height at the last press that found the map. It is null until then, which makes
     * ACTION_UP do nothing.
     */
    private Integer pressHeight;
    /**
     * Height computed by the latest move, including values outside 0 to maxHeight that were not
     * applied. ACTION_UP chooses the snap from it.
     */
    private int currentHeight;
    private boolean admobVisible;
    private FinishCallback collapseCallback;

    public PanelTouchListener(Context context, View rootView, MapFragment mapFragment, boolean admobVisible, Runnable finishedAction) {
         
        this.touchStartY = null;
        this.deltaY = Float.valueOf(0.0F);
        this.maxHeight = 0;
        this.snapThreshold = 0;
        this.collapsedHeight = null;
        this.pressHeight = null;
        this.currentHeight = 0;
        this.offset = 0;
        this.admobVisible = false;
        // Shared adapter passed to hide-to-zero animations so that finishedAction fires after
        // them.
        this.collapseCallback = new PanelFinishAdapter(this);
        this.context = context;
        this.rootView = rootView;
        this.mapFragment = mapFragment;
        this.timeline = (ListView)this.rootView.findViewById(R.id.lvTimeLine);
        this.devicesScroll = (HorizontalScrollView)this.rootView.findViewById(R.id.svListDevices);
        this.adContainer = (LinearLayout)this.rootView.findViewById(R.id.llAdmob);
        this.upButton = (ImageView)this.rootView.findViewById(R.id.ivMapUp);
        this.downButton = (ImageView)this.rootView.findViewById(R.id.ivMapDown);
        this.admobVisible = admobVisible;
        this.finishedAction = finishedAction;
        this.timelineParams = (RelativeLayout.LayoutParams) this.timeline.getLayoutParams();
        if(this.collapsedHeight == null || this.collapsedHeight.intValue() == 0) {
            this.collapsedHeight = Integer.valueOf(this.timelineParams.height);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(this.devicesScroll != null) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The map is fetched on every press. While it is null, the press leaves every
                    // value from the previous gesture in place.
                    this.map = this.mapFragment.getMap();
                    if(this.map != null) {
                        // Reset for each gesture so that the first move measures from its own
                        // position.
                        this.touchStartY = null;
                        this.deltaY = Float.valueOf(0.0F);
                        this.currentHeight = this.timelineParams.height;
                        this.bottomParams = (LinearLayout.LayoutParams)this.adContainer.getLayoutParams();
                        this.pressHeight = this.timelineParams.height;
                        // Ad space counts only when the ad is visible. Example: a 1800px root, a
                        // 150px ad and 2dp as 6px give a maxHeight of 1644.
                        this.offset = this.admobVisible?this.bottomParams.height:0;
                        this.maxHeight = this.rootView.getHeight() - this.offset - GeneralHelper.dpToPx(2, this.context);
                        this.snapThreshold = GeneralHelper.dpToPx(90, this.context);
                    }
                    break;
                // ACTION_UP. currentHeight stays the height at the press when no move happened,
                // which counts as a tap within the 5px tolerance. A release before any press that
                // found the map has no heights to work with and is ignored.
                case MotionEvent.ACTION_UP:
                    if(this.pressHeight == null) {
                        break;
                    }

                    // a tap (almost no drag) is handled as a press on the up/down buttons
                    if(this.currentHeight <= 5 && this.currentHeight >= 0 || this.currentHeight <= this.pressHeight.intValue() + 5 && this.currentHeight >= this.pressHeight.intValue() - 5) {
                        // Example: with pressHeight 400, a release at 395 to 405, or at 0 to 5,
                        // counts as a tap. The hit test searches only the leaf views inside the
                        // view this listener is on. If none of them holds the point, the release
                        // ends without snapping.
                        View touchedView = this.findViewAt(view, (int)event.getRawX(), (int)event.getRawY());
                        if(touchedView == null) {
                            break;
                        }

                        ExpandAnimation animation;
                        // Up button: below the resting height, the panel grows back to it and the
                        // map is re-centred. At or above it, the panel opens to maxHeight,
                        // starting from collapsedHeight rather than the pressed height. Each
                        // branch ends the release.
                        if(touchedView.getId() == this.upButton.getId()) {
                            if(this.pressHeight.intValue() < this.collapsedHeight.intValue()) {
                                animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.pressHeight.intValue(), this.collapsedHeight.intValue());
                                animation.setCenterCamera(true);
                                animation.setListener(null);
                                animation.setDuration(100L);
                                this.timeline.startAnimation(animation);
                                this.rootView.invalidate();
                                break;
                            }

                            if(this.pressHeight.intValue() >= this.collapsedHeight.intValue()) {
                                animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.collapsedHeight.intValue(), this.maxHeight);
                                animation.setCenterCamera(false);
                                animation.setListener(null);
                                animation.setDuration(100L);
                                this.timeline.startAnimation(animation);
                                this.rootView.invalidate();
                                break;
                            }
                        }

                        // Down button: above the resting height, the panel drops from maxHeight to
                        // collapsedHeight. At or below it, the panel hides to zero and
                        // collapseCallback then runs finishedAction. Each branch ends the release.
                        if(touchedView.getId() == this.downButton.getId()) {
                            if(this.pressHeight.intValue() > this.collapsedHeight.intValue()) {
                                animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.maxHeight, this.collapsedHeight.intValue());
                                animation.setCenterCamera(true);
                                animation.setListener(null);
                                animation.setDuration(100L);
                                this.timeline.startAnimation(animation);
                                this.rootView.invalidate();
                                break;
                            }

                            if(this.pressHeight.intValue() <= this.collapsedHeight.intValue()) {
                                animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.collapsedHeight.intValue(), 0);
                                animation.setCenterCamera(true);
                                animation.setListener(this.collapseCallback);
                                animation.setDuration(100L);
                                this.timeline.startAnimation(animation);
                                this.rootView.invalidate();
                                break;
                            }
                        }
                    }

                    // Release rules after a drag. Within snapThreshold (90dp) above or below
                    // collapsedHeight, the panel returns to collapsedHeight. Beyond that it goes
                    // to maxHeight or is hidden at 0. Example with collapsed 300 and threshold
                    // 270: 500 returns to 300, 600 goes to max, and 20 hides. Exactly 300 does
                    // nothing. A tap on a view other than the two buttons also reaches these
                    // rules, with the panel's own height, so the panel stays where it is.
                    if(this.currentHeight > this.collapsedHeight.intValue() && this.currentHeight <= this.snapThreshold + this.collapsedHeight.intValue()) {
                        ExpandAnimation animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.currentHeight, this.collapsedHeight.intValue());
                        animation.setCenterCamera(true);
                        animation.setListener(null);
                        animation.setDuration(100L);
                        this.timeline.startAnimation(animation);
                        this.rootView.invalidate();
                    }

                    if(this.currentHeight < this.collapsedHeight.intValue() && this.currentHeight >= this.collapsedHeight.intValue() - this.snapThreshold) {
                        ExpandAnimation animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.currentHeight, this.collapsedHeight.intValue());
                        animation.setCenterCamera(true);
                        animation.setListener(null);
                        animation.setDuration(100L);
                        this.timeline.startAnimation(animation);
                        this.rootView.invalidate();
                    }

                    // A full open and a full hide run for 200ms, twice the snap-back time. Opening
                    // does not re-centre the map.
                    if(this.currentHeight > this.snapThreshold + this.collapsedHeight.intValue()) {
                        ExpandAnimation animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.currentHeight, this.maxHeight);
                        animation.setCenterCamera(false);
                        animation.setListener(null);
                        animation.setDuration(200L);
                        this.timeline.startAnimation(animation);
                        this.rootView.invalidate();
                    }

                    // Hiding also catches drags that ended below zero, because currentHeight keeps
                    // values that were not applied. Example: -3 with collapsed 300 and threshold
                    // 270 is under 30, so the panel hides.
                    if(this.currentHeight < this.collapsedHeight.intValue() - this.snapThreshold) {
                        ExpandAnimation animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.currentHeight, 0);
                        animation.setCenterCamera(true);
                        animation.setListener(this.collapseCallback);
                        animation.setDuration(200L);
                        this.timeline.startAnimation(animation);
                        this.rootView.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(this.touchStartY == null) {
                        this.touchStartY = Float.valueOf(event.getRawY());
                    }

                    // round small movements away from zero so the panel always follows the finger
                    this.deltaY = Float.valueOf(this.touchStartY.floatValue() - event.getRawY());
                    // Positive when the finger moved up, so dragging up makes the panel taller.
                    // Examples: 0.4 becomes 1, -0.4 becomes -1 and 2.6 becomes 3.
                    if(this.deltaY.floatValue() < 1.0F && this.deltaY.floatValue() > 0.0F) {
                        this.deltaY = Float.valueOf((float)Math.ceil(this.deltaY.floatValue()));
                    } else if(this.deltaY.floatValue() > -1.0F && this.deltaY.floatValue() < 0.0F) {
                        this.deltaY = Float.valueOf((float)Math.floor(this.deltaY.floatValue()));
                    } else {
                        this.deltaY = Float.valueOf((float)Math.round(this.deltaY.floatValue()));
                    }

                    // Each move measures from the previous event, so the height changes step by
                    // step rather than from the press point.
                    this.touchStartY = Float.valueOf(event.getRawY());
                    // Built on the applied layout height, so after hitting a limit the next move
                    // starts from the last height that fitted.
                    this.currentHeight = (int)(this.timelineParams.height + this.deltaY.floatValue());
                    if(this.currentHeight > 0 && this.currentHeight <= this.maxHeight) {
                        this.timelineParams.height = this.currentHeight;
                        this.timeline.setLayoutParams(this.timelineParams);
                    }
            }
        }

        // Always consumes the event, including when devicesScroll is missing and nothing is done.
        return true;
    }

    /**
     * Animates from the present layout height back to collapsedHeight over 200ms, with
     * re-centring. It uses the map from the last press. If no map was found yet, the view still
     * resizes, but the end listener skips the padding, the camera move and the callback.
     */
    public final void collapse() {
        ExpandAnimation animation = new ExpandAnimation(this.context, this.admobVisible, this.map, this.timeline, this.timelineParams.height, this.collapsedHeight.intValue());
        animation.setCenterCamera(true);
        animation.setListener(null);
        animation.setDuration(200L);
        this.timeline.startAnimation(animation);
        this.rootView.invalidate();
    }

    /**
     * Depth-first search that returns the first leaf view, in child order, whose visible on-screen
     * rectangle holds the point. View groups themselves are never returned, and lower-index
     * children win where leaves overlap. Null means no leaf matched.
     */
    private View findViewAt(View view, int x, int y) {
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for(int i = 0; i < group.getChildCount(); ++i) {
                View child = this.findViewAt(group.getChildAt(i), x, y);
                if(child != null) {
                    return child;
                }
            }
        } else {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if(rect.contains(x, y)) {
                return view;
            }
        }

        return null;
    }

}
