package com.fenrinia.familysafety.ui;

final class ZmScrollCheckRunnable implements Runnable {
	
	final ZmHorizontalScrollView owner;
	
	ZmScrollCheckRunnable(ZmHorizontalScrollView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		owner.scrollPosition = owner.getScrollX();
		
		// An unchanged scroll position means scrolling has stopped. With a listener set,
		// isScrolling is cleared, the listener is told and no recheck is posted; without one, the
		// position is stored and rechecked after 1000 ms.
		if (owner.lastScrollX - owner.scrollPosition == 0) {
			
			if (owner.scrollListener != null) {
				if (owner.isScrolling) {
					ScrollEndListener listener = owner.scrollListener;
					owner.isScrolling = false;
					listener.onScrollEnd();
				}
				return;
			}
			
			owner.lastScrollX = owner.scrollPosition;
			owner.postDelayed(owner.idleRunnable, 1000L);
		}
	}
}
