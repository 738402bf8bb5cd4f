/*
 * Handles the add button of the dirty-words dialog by reading the screen's word input, trimming it
 * and rejecting it if a space still sits inside. Otherwise it hides the soft keyboard and, for a
 * non-empty word, appends a new item to the screen's list. It then saves the list, notifies the
 * screen, logs the click and refreshes the view.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenrinia.familysafety.adapters.items.DirtyWordItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class AddDirtyWordListener implements DialogInterface.OnClickListener {
	final DirtyWordsAlertScreen screen;

	AddDirtyWordListener(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		String s = screen.wordInput.getText().toString();
		// Remove spaces from start and end
		s = s.replaceAll("^\\s*(.*?)\\s*$", "$1");
		// Check for white spaces inside the string
		if (s.matches("^.*(\\s+).*")) {
			// Show message to the user
			final AlertDialog.Builder spaceBuilder = new AlertDialog.Builder(
					screen.context);
			// Words must be single tokens: "  ab " was trimmed to "ab" and passes, while " a b"
			// trims to "a b", still holds a space, and ends here with nothing saved.
			spaceBuilder
					.setMessage("No white spaces should be used to define a word.");
			spaceBuilder.setCancelable(false);
			spaceBuilder.setPositiveButton(
					screen.getResources().getString(R.string.ok),
					new AddWordErrorDismissListener(this));
			spaceBuilder.show();
		} else {

			GeneralHelper.hideSoftKeyboard(screen.context,
					screen.wordInput.getWindowToken());
			DirtyWordItem dirtyWordItem;

			// Blank input adds nothing and shows no message, because trimming turns "   " into ""
			// and TextUtils.isEmpty rejects it.
			if (!TextUtils.isEmpty(s)) {
				dirtyWordItem = new DirtyWordItem();
				dirtyWordItem.setWord(s);

				// No duplicate check is made, so typing the same word twice adds two items.
				screen.dirtyWords.add(dirtyWordItem);
				// The list is saved right after the add, so the stored copy matches the in-memory
				// one before the screen is notified and redrawn.
				screen.persistWords();
				screen.onWordAdded();
				AnalyticsHelper.logEvent("clk", "dirtyWords_addDirtyWord");
				screen.refreshWords();
			}
		}
	}

}
