/*
 * Plain holder whose fields are filled by TimelineCardView; binders such as MemberEventBinder
 * reach nameDesc and desc through the card's views field instead of searching the layout on each
 * bind.
 */
package com.fenrinia.familysafety.timeline;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds view lookups done once in the TimelineCardView constructor. The action buttons may be null
 * and are checked before each use.
 */
final class TimelineCardViewHolder {

	/**
	 * The card that owns these views, set at construction and never changed.
	 */
	final TimelineCardView	owner;
	LinearLayout						menuLayout;
	LinearLayout						contentLayout;
	FrameLayout							avatarFrame;
	ImageView								devicePhoto;
	ImageView								devicePhotoBorder;
	ImageView								iconType;
	TextView								nameDesc;
	TextView								desc;
	TextView								timelineTime;
	TextView								timelineDate;
	TextView								detailCard;
	TextView								moreCard;
	TextView								callCard;
	TextView								sendSmsCard;
	TextView								deleteCard;

	TimelineCardViewHolder(TimelineCardView timelineCardView) {
		this.owner = timelineCardView;
	}

}
