/*
 * Opens or closes a member row's details container with a height animation. When the container is
 * gone, it is made visible, measured without limits and grown from zero to its measured height.
 * Otherwise it shrinks from its current height to zero, and a listener built from this click
 * listener is attached to the end of that shrink.
 */
package com.fenrinia.familysafety.adapters;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenrinia.familysafety.holders.MemberViewHolder;

final class ExpandClickListener implements View.OnClickListener
{
	final FamilyMembersAdapter adapter;
	final MemberViewHolder holder;

	ExpandClickListener(FamilyMembersAdapter adapter, MemberViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onClick(View v)
	{
		if (this.holder.detailsContainer.getVisibility() == View.GONE)
		{
			this.holder.detailsContainer.setVisibility(View.VISIBLE);

			// Prepare the View for the animation
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			this.holder.detailsContainer.measure(widthSpec, heightSpec);

			ValueAnimator animator = FamilyMembersAdapter.createExpandAnimator(adapter, 0, holder.detailsContainer.getMeasuredHeight(), this.holder);
			animator.start();
		}
		else
		{
			// Starts from the laid-out height now showing, so a tap during an expansion shrinks
			// from the height reached so far.
			int finalHeight = holder.detailsContainer.getHeight();

			ValueAnimator animator = FamilyMembersAdapter.createExpandAnimator(adapter, finalHeight, 0, this.holder);

			animator.addListener(new CollapseAnimatorListener(this));
			animator.start();
		}
	}
}
