/*
 * Removes a word from DirtyWordsAdapter's list as soon as its delete button is tapped. It then
 * slides the row right by the row's measured width while fading it out over 200 ms. The adapter's
 * callback runs through CallbackRunnable after the same 200 ms delay.
 */
package com.fenrinia.familysafety.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.fenrinia.familysafety.adapters.items.DirtyWordItem;

final class DeleteWordClickListener implements View.OnClickListener {
	final DirtyWordsAdapter adapter;
	final View view;
	final DirtyWordItem word;

	DeleteWordClickListener(DirtyWordsAdapter adapter, View view, DirtyWordItem word) {
		this.adapter = adapter;
		this.view = view;
		this.word = word;
	}

	@Override
	public final void onClick(View v) {
		Animation alpha = null;
		Animation translate = null;

		int width = view.getMeasuredWidth();

		// The word leaves the list before the animation starts. The adapter itself is not notified
		// here.
		adapter.words.remove(word);
		AnimationSet as = null;

		DeleteWordAnimationListener listener = new DeleteWordAnimationListener(adapter);

		// hide
		alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(200);

		// The row moves from x 0 to its full width, so it ends just off its right edge.
		translate = new TranslateAnimation(0, width, 0, 0);
		translate.setAnimationListener(listener);
		translate.setDuration(200);
		translate.setInterpolator(new DecelerateInterpolator());

		as = new AnimationSet(adapter.context, null);
		as.addAnimation(translate);

		as.addAnimation(alpha);

		view.startAnimation(as);
		Handler handler = new Handler();
		handler.postDelayed(new CallbackRunnable(adapter), 200);
	}
}
