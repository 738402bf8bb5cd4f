/*
 * Shows the dirty words newest first. Each row holds the word and a delete button wired to
 * DeleteWordClickListener, which removes the word and later runs the callback given here.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.DirtyWordItem;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;

public final class DirtyWordsAdapter extends ArrayAdapter {
	Context context;
	ArrayList words;
	Runnable callback;

	public DirtyWordsAdapter(Context context, ArrayList words, Runnable callback) {
		super(context, R.layout.dirty_words_item_line, words);

		this.context = context;
		this.words = words;
		this.callback = callback;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View line = convertView;

		if (line == null) {
			LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so layout parameters on the row's root are not applied.
			line = l.inflate(R.layout.dirty_words_item_line, null);
		}

		// newest word first
		position = words.size() - 1 - position;
		final DirtyWordItem item = (DirtyWordItem) words.get(position);

		TextView tvWord = (TextView) line.findViewById(R.id.tvWord);

		Button deleteWordButton = (Button) line.findViewById(R.id.deleteWordButton);
		// A new listener on each bind captures this row view and its item.
		deleteWordButton.setOnClickListener(new DeleteWordClickListener(this, line, item));

		if (tvWord != null) {
			tvWord.setText(item.getWord());
		}

		return line;
	}
}
