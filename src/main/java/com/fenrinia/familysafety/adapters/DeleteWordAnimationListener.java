/*
 * Acts only at the end of the row's animation by notifying the DirtyWordsAdapter; the word has to
 * be gone from the adapter's data by then, since notifyDataSetChanged only redraws what the data
 * holds.
 */
package com.fenrinia.familysafety.adapters;

import android.view.animation.Animation;

/**
 * Once a deleted word's row has slid out, the list is redrawn without it.
 */
final class DeleteWordAnimationListener implements Animation.AnimationListener {
	final DirtyWordsAdapter adapter;

	DeleteWordAnimationListener(DirtyWordsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
