/*
 * OK-button handler for the warning that a word contains spaces; a click only closes that warning
 * dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddWordErrorDismissListener implements DialogInterface.OnClickListener {
	 final AddDirtyWordListener parent;
	 
	 AddWordErrorDismissListener(AddDirtyWordListener parent) {
	  this.parent = parent;
	 }
	 
	 public final void onClick(DialogInterface dialogInterface, int i)
	 {
	  dialogInterface.dismiss();
	 }
}
