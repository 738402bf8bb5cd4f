package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrinia.gpstracker.R;

/**
 * Drawer listener that runs the adapter's deferred action on close, toggles clickability of the
 * drawer view, and shrinks the avatar while the drawer slides.
 */
final class SidebarDrawerToggle extends ActionBarDrawerToggle
{
  final MemberAdapter owner;

  final ProgressBar progressBar;

  final float density;

  final LinearLayout.LayoutParams layoutParams;

  final int baseWidth;

  SidebarDrawerToggle(MemberAdapter paramMemberAdapter, Activity paramActivity, DrawerLayout paramDrawerLayout, ProgressBar paramProgressBar, float paramFloat, LinearLayout.LayoutParams paramLayoutParams, int paramInt)
  {
    super(paramActivity, paramDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
    owner = paramMemberAdapter;
    progressBar = paramProgressBar;
    density = paramFloat;
    layoutParams = paramLayoutParams;
    baseWidth = paramInt;
  }

  @Override
  public final void onDrawerClosed(View paramView)
  {
    // The deferred action is cleared even when it throws IllegalStateException, so it runs at most
    // once.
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
    paramView.setClickable(false);
  }

  @Override
  public final void onDrawerOpened(View paramView)
  {
    // Removes the loading spinner from its parent when the drawer opens while the spinner is still
    // showing.
    if ((progressBar != null) && (progressBar.isShown()))
      ((RelativeLayout)progressBar.getParent()).removeView(progressBar);
    paramView.setClickable(true);
  }

  @Override
  public final void onDrawerSlide(View paramView, float paramFloat)
  {
    // Shrink the avatar as the drawer slides open
    int i = (int)(MemberAdapter.slideFactor * paramFloat);
    // Example: offset 0.5 gives (int)(5*0.5)=2 dp. At density 2.0, that is (int)(2*2+0.5)=4 px
    // taken off baseWidth. Full slide takes 10 px.
    int j = (int)(i * density + 0.5F);
    layoutParams.width = (baseWidth - j);
    owner.avatarImage.setLayoutParams(layoutParams);
    // The menu is built on the first slide. Later calls return immediately.
    owner.inflateMenu();
  }
}
