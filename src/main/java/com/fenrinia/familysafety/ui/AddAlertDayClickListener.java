package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.gpstracker.R;

/** 
 * Checks every day checkbox in the layout when the dialog button is clicked
 * and then updates the selected days.
 * 
 */
final class AddAlertDayClickListener implements DialogInterface.OnClickListener {
  final AddAlertInfo info;
  final LinearLayout layout;
  AddAlertDayClickListener( final AddAlertInfo info, final LinearLayout layout ) {
    this.info = info;
    this.layout = layout;
  }
  @Override
  public final void onClick( final DialogInterface dialog, final int button ) {
    CheckBox cb;
    RelativeLayout rl;
    // Every child must be a RelativeLayout holding a cbDay checkbox, or the cast or setChecked
    // throws.
    final int childs = this.layout.getChildCount();
    for( int i = 0; i < childs; i++ ) {
      rl = ( RelativeLayout ) this.layout.getChildAt( i );
      cb = ( CheckBox ) rl.findViewById( R.id.cbDay );
      cb.setChecked( true );
    }
    // Runs after all boxes are checked, so the update sees every day selected.
    this.info.updateDays();
  }
}
