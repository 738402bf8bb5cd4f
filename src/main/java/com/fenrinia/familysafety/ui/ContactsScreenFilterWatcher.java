package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrinia.familysafety.adapters.ContactsAdapter;

/** 
 * Gets called when text is being typed on the contacts list filter. If the
 * search is enabled, sections are shown only for an empty filter; the text is
 * then passed to the adapter's filter.
 * 
 */
final class ContactsScreenFilterWatcher implements TextWatcher {
  final ContactsScreenAdapterRunnable holder;
  ContactsScreenFilterWatcher( final ContactsScreenAdapterRunnable holder ) {
    this.holder = holder;
  }
  @Override
  public final void afterTextChanged( final Editable s ) {}
  @Override
  public final void beforeTextChanged( final CharSequence s, final int start, final int count, final int after ) {}
  @Override
  public final void onTextChanged( final CharSequence s, final int start, final int before, final int count ) {
    if( ContactsScreen.searchEnabled ) {
      // Sections hide while filtering and return when the text is cleared; with search disabled
      // the flag stays unchanged.
      if( s != null && s.length() > 0 ) ContactsAdapter.showSections = false;
      else ContactsAdapter.showSections = true;
    }
    // Every change is filtered, including empty text, which restores the full list to the
    // adapter's filter.
    this.holder.task.screen.adapter.getContactFilter().filter( s );
  }
}
