/*
 * Horizontal scroller with no overscroll effect, no smooth scrolling and no fading edges. On each
 * scroll change it marks itself as scrolling, records scrollX and posts ZmScrollCheckRunnable one
 * second later. Every event posts another check, so several can be queued during one gesture.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ZmHorizontalScrollView extends HorizontalScrollView {
	
	int lastScrollX;
    /**
     * Delay in milliseconds between a scroll change and its posted check.
     */
    private final int scrollIdleDelay = 1000;
    Runnable idleRunnable ;
    Boolean isScrolling = false;
    int scrollPosition;
    
    ScrollEndListener scrollListener;
    
	public ZmHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOverScrollMode(OVER_SCROLL_NEVER);
		setSmoothScrollingEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		idleRunnable = new ZmScrollCheckRunnable(this);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// The flag is set on every change; nothing in this class clears it.
		isScrolling = true;
		lastScrollX = getScrollX();
		postDelayed(idleRunnable, scrollIdleDelay);
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
