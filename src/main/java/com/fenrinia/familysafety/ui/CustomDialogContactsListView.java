package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.DialogPreference;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Preference dialog listing contacts that have a mobile number, with the stored panic contacts
 * marked as selected.
 */
public class CustomDialogContactsListView extends DialogPreference {
	
	private Context context = null;
	private LinearLayout contentLayout;
	Settings appSettings;
	
	private List panicContactIds = new ArrayList();
	
	public CustomDialogContactsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		appSettings = SettingsFactory.create(this.context);
	}
	
	@Override
	protected View onCreateDialogView() {
		ListView lvContacts = new ListView(context);
		contentLayout = new LinearLayout(context);		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);
		
		ContentResolver cr = context.getContentResolver();

	    // Contacts are listed in ascending display-name order.
	    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	    
	    List listElements = new ArrayList();
	    
	    if (cur.getCount() > 0) {
	    	while (cur.moveToNext()) {	    		
	    		int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
	    		String contactId = cur.getString(idColumn);
	    		String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	    		String numberToCall = "";
	    		if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {	    			
	    			Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);	    			
	    			// Only mobile numbers count. When a contact has several, the last one read is
	    			// kept.
	    			while (pCur.moveToNext()) 
	    			{
	    				int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	    				
	    				if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
	    					numberToCall = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	    				} 
	    			}
	    			pCur.close();
	    			// Contacts without a mobile number are left out of the list.
	    			if (!numberToCall.equals("")) {
	    				long contactIDLong = cur.getLong(idColumn);
	    				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIDLong);
	    				// The stream is null when the contact has no photo, leaving photo null.
	    				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
	    				Bitmap photo = null;
	    				if (input != null) {
	    					photo = BitmapFactory.decodeStream(input);
	    					try {
	    						input.close();
	    					} catch (IOException e) {
	    						getClass().getName();
	    					}
	    				}
	    				
	    				ContactItem aContactItem = new ContactItem(contactIDLong, name, numberToCall, photo);
	    				listElements.add(aContactItem);
	    			}
	    		}
	    	}
	    }
	    cur.close();
	    
	    //here we can load the currently selected contacts if any:
	    String selectedContacts;
	    // The setting is a JSON array of contact ids read as longs. If it is missing or malformed,
	    // panicContactIds keeps its previous value, empty on first use.
	    try {
	    	selectedContacts = appSettings.getSetting("panicContactsId");
			JSONArray selectedContactsArr = new JSONArray(selectedContacts);						
			List tempList = new ArrayList();
			for (int i = 0; i < selectedContactsArr.length(); i++) {
				tempList.add(selectedContactsArr.getLong(i));
			}
			panicContactIds = tempList;						
		}catch (Exception e) {
			getClass().getName();
		}
	    		
		ContactsAdapter aContactsAdapter = new ContactsAdapter(context, listElements, panicContactIds);					
		lvContacts.setAdapter(aContactsAdapter);
		
		contentLayout.addView(lvContacts);
		return contentLayout; 
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setInverseBackgroundForced(true);
		// The back key does not dismiss the dialog; it closes through its buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new ContactsPositiveClickListener(this));
		super.onPrepareDialogBuilder(builder);					
	} 	
}
