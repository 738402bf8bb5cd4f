/*
 * Applies each animated integer as the details container's layout height, so the expand and
 * collapse animators resize the row frame by frame.
 */
package com.fenrinia.familysafety.adapters;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.fenrinia.familysafety.holders.MemberViewHolder;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	final FamilyMembersAdapter adapter;
	final MemberViewHolder holder;

	HeightAnimatorListener(FamilyMembersAdapter adapter, MemberViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		// The cast requires an animator that yields Integer values; any other value type throws
		// ClassCastException.
		int value = (Integer) valueAnimator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = this.holder.detailsContainer.getLayoutParams();
		layoutParams.height = value;
		this.holder.detailsContainer.setLayoutParams(layoutParams);
	}
}
