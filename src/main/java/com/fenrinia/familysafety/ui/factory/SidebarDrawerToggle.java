/*
 * Reacts to the sidebar drawer's motion for MemberAdapter. While the drawer slides, the avatar
 * shrinks and the menu is inflated on first use. When it opens, the loading spinner is removed
 * from its layout and the drawer becomes clickable. When it closes, the panel's queued action runs
 * once and is cleared.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrinia.gpstracker.R;

final class SidebarDrawerToggle extends ActionBarDrawerToggle
{
  final MemberAdapter owner;

  final ProgressBar progressBar;

  final float density;

  final LinearLayout.LayoutParams layoutParams;

  final int baseWidth;

  SidebarDrawerToggle(MemberAdapter panel, Activity activity, DrawerLayout drawerLayout, ProgressBar spinner, float screenDensity, LinearLayout.LayoutParams avatarParams, int avatarWidth)
  {
    // The same string resource is the description for both opening and closing.
    super(activity, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
    owner = panel;
    progressBar = spinner;
    density = screenDensity;
    layoutParams = avatarParams;
    baseWidth = avatarWidth;
  }

  @Override
  public final void onDrawerClosed(View drawerView)
  {
    // Runs the action queued by closeDrawerThen. An IllegalStateException from it is caught, so
    // the action is still cleared and the drawer still made non-clickable.
    if (owner.pendingAction != null)
    {
      try
      {
        owner.pendingAction.run();
      }
      catch (IllegalStateException ex)
      {
    	  owner.context.getClass().getName();
      }
      owner.pendingAction = null;
    }
    drawerView.setClickable(false);
  }

  @Override
  public final void onDrawerOpened(View drawerView)
  {
    // Once removed, the spinner has no parent and is no longer shown, so this removal happens at
    // most on the first opening.
    if ((progressBar != null) && (progressBar.isShown()))
      ((RelativeLayout)progressBar.getParent()).removeView(progressBar);
    drawerView.setClickable(true);
  }

  @Override
  public final void onDrawerSlide(View drawerView, float slideOffset)
  {
    // Shrink the avatar as the drawer slides open
    int shrinkDp = (int)(MemberAdapter.slideFactor * slideOffset);
    int shrinkPx = (int)(shrinkDp * density + 0.5F);
    layoutParams.width = (baseWidth - shrinkPx);
    owner.avatarImage.setLayoutParams(layoutParams);
    // Calling this on every slide costs little after the first time, since it returns once the
    // menu view exists.
    owner.inflateMenu();
  }
}
