/*
 * Acts only when the animation ends, running the given callback; with a null runnable it does
 * nothing, and the view is only kept.
 */
package com.fenrinia.familysafety.general;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs the runnable when the shake animation of the view has ended.
 */
final class ShakeListener implements Animation.AnimationListener
{
	final View view;
	final Runnable runnable;

	ShakeListener(View view, Runnable runnable)
	{
		this.view = view;
		this.runnable = runnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (this.runnable != null)
		{
			this.runnable.run();
		}
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
