package com.fenrinia.familysafety.ui;

/**
 * Told by ZmScrollCheckRunnable when a scroll of a ZmHorizontalScrollView has ended.
 */
public interface ScrollEndListener {
	void onScrollEnd();
}
