/*
 * Acts only at the end of the animation, reaching the details container through the
 * ExpandClickListener's holder and setting it GONE, so the panel stays visible during the slide
 * and afterwards takes no layout space.
 */
package com.fenrinia.familysafety.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hides the member's details panel once it has slid shut.
 */
final class CollapseAnimatorListener extends AnimatorListenerAdapter
{
	final ExpandClickListener listener;

	CollapseAnimatorListener(ExpandClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		listener.holder.detailsContainer.setVisibility(android.view.View.GONE);
	}
}
