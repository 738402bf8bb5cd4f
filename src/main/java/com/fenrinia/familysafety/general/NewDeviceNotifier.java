/*
 * Tells the user when another device joins the account and offers to save it as a phone contact.
 * startDeviceCheck shows the dialog at once, or, when no device id is known yet, starts
 * ManagerStarter, which registers DeviceRefresher so the dialog can follow a session refresh. The
 * dialog, its buttons and addOtherDeviceContacts share one record: a JSON array of device ids
 * stored in Settings under addedNotificationDevices, which keeps each device from being handled
 * twice. Each saved contact's id is also appended to panicContactsId. A contact is matched by
 * phone number first; if none matches, it is inserted and joined to a group with a fixed title.
 */
package com.fenrinia.familysafety.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.timeline.PlaceMonitorCard;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class NewDeviceNotifier
{
	/**
	 * Duration passed to the success toast in AddContactClickListener.
	 */
	int toastDuration;
	Device currentDevice;
	Context context;
	/**
	 * Set by ManagerStarter on its background thread and read by DeviceRefresher.
	 */
	AccountSession deviceManager;
	Activity activity;
	/**
	 * Holds a device id that saveNotifiedDevice found already recorded; isDeviceNotified checks it
	 * before reading Settings.
	 */
	public String lastAddedDevice;
	Runnable deviceRefresher;
	/**
	 * Static, so each new notifier replaces the handler the previous one made; DeviceSyncChecker
	 * retries post through whichever one is current.
	 */
	static Handler handler;
	
	public NewDeviceNotifier(Device device, Context ctx)
	{
		
		this.toastDuration = 3 * 1000;
		this.lastAddedDevice = null;
		this.deviceRefresher = new DeviceRefresher(this);
		
		// new Handler() binds to the Looper of the constructing thread, so the notifier must be
		// built on a thread that has one, such as the UI thread.
		NewDeviceNotifier.handler = new Handler();
		
		
		this.currentDevice = device;
		this.context = ctx;
		// The cast requires ctx to be an Activity; PhotoLoader and ManagerStarter further require
		// it to be a Main.
		this.activity = (Activity) this.context;
	}
	
	public final void startDeviceCheck()
	{
		// Without a device id there is nothing to compare yet, so the session is loaded on a
		// background thread and DeviceRefresher shows the dialog later.
		if (this.currentDevice == null || this.currentDevice.getDeviceId() == null)
		{
			// start manager...
			ManagerStarter managerStarter = new ManagerStarter(this);
			Thread th = new Thread(managerStarter);
			th.start();
		}
		else
		{
			this.showNewDeviceDialog();
		}
	}
	
	final void showNewDeviceDialog() 
	{
		// Nothing happens unless the session's own device and the current device both have ids and
		// differ, so the user's own device never triggers anything.
		final AccountSession sess = DeviceRegistry.getAccountSession(context);		
		final Device userDevice = sess.getCurrentDevice();
		
		final DeviceRegistrar deviceRegistrar = new DeviceRegistrar(this.context);
		
		if (userDevice != null && userDevice.getDeviceId()!=null && this.currentDevice != null && this.currentDevice.getDeviceId()!=null && this.currentDevice.getDeviceId().equals(userDevice.getDeviceId()) == false)
		{
			
			// show add to contact dialog only if user is a parent/admin
			if (deviceRegistrar.isAdminOrParent() == false)
			{
				 // A user who is not admin or parent gets the contact added without being asked,
				 // and the method returns before any dialog. A device already recorded falls
				 // through to the dialog code below, where the once-only check stops it.
				 if (!this.isDeviceNotified(this.currentDevice.getDeviceId())) 
				{
					this.addDeviceToContacts();
					
					// addDeviceToContacts records the device itself except when it returns early
					// because there is no phone number; this check covers that case.
					if (!this.isDeviceNotified( this.currentDevice.getDeviceId())) 
					{						
						this.saveNotifiedDevice(this.currentDevice.getDeviceId());
					}
					return;
				}
			}
			else
			{
				// For an admin or parent, a device not yet recorded also gets a timeline event. It
				// is posted now if the device already has a location; otherwise a
				// DeviceSyncChecker retries every 10000 ms.
				if (this.isDeviceNotified(this.currentDevice.getDeviceId()) == false) 
				{
					DeviceReadings helper = DeviceReadings.getInstance(context);
					Reading reading = helper.getReading(this.currentDevice.getDeviceId());
					if (reading != null && reading.getLocation() != null) 
					{
						PlaceMonitorCard.postTimelineEvent(context, this.currentDevice.getDeviceId());
					}
					else
					{
						NewDeviceNotifier.handler.postDelayed(new DeviceSyncChecker(context, this.currentDevice.getDeviceId()), 10000);						
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		    builder.setTitle(R.string.ndc_title);
		    LayoutInflater inflater = LayoutInflater.from(this.context);
		    LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.newdeviceadded_dialog, null);
			String msg = this.context.getResources().getString(R.string.ndc_message);
			// The device name fills the ndc_message template, and the result is parsed as HTML
			// when it is set on the view.
			msg = String.format(msg, this.currentDevice.getName());
			
			TextView messageView = (TextView) dialogView.findViewById(R.id.tvMessage);
			
			
			ImageView photoView;
			photoView = (ImageView) dialogView.findViewById(R.id.ivProfilePhoto);
			Handler handler = new Handler();
			PhotoLoader loader = new PhotoLoader(this, photoView);
			// The photo is filled in 2500 ms later through PhotoLoader, which switches to the UI
			// thread. The load is posted even when the dialog ends up not being shown.
			handler.postDelayed(loader, 2500);
			
			messageView.setText(Html.fromHtml(msg));
			builder.setView(dialogView);
			
			builder.setNegativeButton(R.string.no , new DismissClickListener(this));
			builder.setPositiveButton(R.string.yes, new AddContactClickListener(this));			
			
			// show the dialog only once per device
			if (!this.isDeviceNotified(this.currentDevice.getDeviceId())) 
			{
				builder.show();
				// The device is recorded right after show, so answering No still counts as
				// notified and the dialog never appears again for this device.
				this.saveNotifiedDevice(this.currentDevice.getDeviceId());
			}
		}
		
	}
	/**
	 * Returns false with no side effects when there is no current device or no phone number. If
	 * the number already belongs to a contact, that contact's id is added to panicContactsId and
	 * the result is true. Otherwise a contact is inserted and the result is insertContact's. In
	 * both of those cases the device is recorded as notified.
	 */
	public final Boolean addDeviceToContacts() 
	{
		Boolean retValue = false;
		if (this.currentDevice == null) 
		{
			return retValue;
		}
		
		if (TextUtils.isEmpty(currentDevice.getProperty("phoneLineNumber"))) 
		{
			return retValue;
		}
		// A non-null id from GeneralHelper.lookupContactId reuses that contact; null leads to
		// inserting a new one.
		Integer contactId = GeneralHelper.lookupContactId(context, currentDevice.getProperty("phoneLineNumber"));
		if (contactId != null) 
		{
			this.savePanicContactId(contactId.longValue());
			this.saveNotifiedDevice(currentDevice.getDeviceId());
			retValue = true;
		}
		else
		{
			// getOrCreateGroupId returns 0 when the group query gave no cursor, and that 0 is then
			// used as the group row id.
			Long groupId = this.getOrCreateGroupId();
			retValue = this.insertContact(currentDevice, groupId);
			this.saveNotifiedDevice(currentDevice.getDeviceId());
		}
		return retValue;
	}
	
	/**
	 * Inserts a raw contact with no account, plus phone and display-name rows, in one batch. When
	 * the number is then found, it adds the new raw contact to the group. Returns false only when the
	 * batch throws.
	 */
	private Boolean insertContact(Device dev, long groupId)
	{
		Boolean inserted = true;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// ops is still empty, so this is 0. It is the back-reference index the two data rows use
		// to get the new raw contact's id, and the index of that raw contact's result below.
		int rawContactID = ops.size();		
			
		// Adding insert operation to operations list
		// to insert a new raw contact in the table ContactsContract.RawContacts
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
		    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
		    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
		    .build());
			
		// Adding insert operation to operations list
		// to insert Phone Number in the table ContactsContract.Data
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
				   .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				   .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				   .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, dev.getProperty("phoneLineNumber"))
				   .build());
				
		// Adding insert operation to operations list
		// to insert Display name in the table ContactsContract.Data
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID) 
				   .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				   .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME
				    , dev.getName())                
			    .build());
			
		try 
		{
			ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			
			List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		
			// The lookup runs after the batch, so it can find the contact just inserted by its
			// number; 0 means no match, and the group row is then skipped.
			long contactId = this.findContactId(dev.getProperty("phoneLineNumber"));
			if (contactId > 0 ) 
			{
				ContentValues values = new ContentValues();
				// The membership row belongs to the raw contact the batch inserted; contactId is the
				// aggregate contact's id.
				values.put(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, ContentUris.parseId(results[rawContactID].uri));
				values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
				values.put(ContactsContract.Data.MIMETYPE,	ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
				
				context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				
				// The aggregate contact id, not the raw contact id, is what goes into
				// panicContactsId.
				this.savePanicContactId(contactId);
			}
			
			inserted = true;
		} 
		catch (RemoteException e)
		{
			e.printStackTrace();
			inserted = false;
		} 
		catch (OperationApplicationException e) 
		{
			e.printStackTrace();
			inserted = false;
		}
		return inserted;
	}
	 /**
	  * Queries PhoneLookup for the number and returns the _ID of the last matching row, because
	  * the loop overwrites contactId for each row.
	  */
	 private long findContactId(String lookupNumber)
		{
	        // Uri.encode escapes characters such as + and spaces so the number forms a single path
	        // segment.
	        String phoneNumber = Uri.encode(lookupNumber);
	        // stays 0 when no contact matches the number
	        long contactId = 0;
	        Cursor cursor=context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
	                                                         new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME
	                                                                     ,ContactsContract.PhoneLookup._ID}, 
	                                                                      null, null, null);
	        // No contacts provider answers with no cursor: no match.
	        if (cursor == null)
	        	return contactId;
	        while (cursor.moveToNext())
	        	contactId=cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
	        cursor.close();
	        return contactId;
	    }  
	
	/**
	 * Finds the group with the fixed title, inserting it first when no row matches, and returns
	 * its _ID from a second query.
	 */
	private long getOrCreateGroupId()
	{
		// find the contacts group...
		String[] projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };
		String[] selectionArgs = new String[] { "ExampleCo Contacts" };
		String selection = ContactsContract.Groups.TITLE + "=?";
		String sortOrder = ContactsContract.Groups.TITLE + " ASC";
		
		// managedQuery hands the cursor to the activity to manage, which is why these cursors are
		// not closed here.
		Cursor cursor = activity.managedQuery(ContactsContract.Groups.CONTENT_URI,  projection, selection, selectionArgs, sortOrder);
		// No contacts provider answers with no cursor: no group.
		if (cursor == null)
		{
			return 0;
		}
		// create the group if it doesn't exist yet
		if (cursor.getCount() <= 0) 
		{
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Groups.TITLE, "ExampleCo Contacts");
			try 
			{
				cr.insert(ContactsContract.Groups.CONTENT_URI, values);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}		
		// The query is repeated so that a group just inserted is included; with several groups of
		// this title, the id comes from the first row returned.
		cursor = activity.managedQuery(ContactsContract.Groups.CONTENT_URI,  projection, selection, new String[] { "ExampleCo Contacts" }, null);
		cursor.moveToFirst();
		 
		long groupID = Long.parseLong(cursor.getString(
                cursor.getColumnIndex(ContactsContract.Groups._ID)));
		
		return groupID;
	}
	/**
	 * Appends contactId to the JSON array under panicContactsId, starting a new array when none is
	 * stored. Duplicates are not filtered. A stored value that fails to parse is left unchanged,
	 * because the exception skips setValue.
	 */
	private void savePanicContactId(long contactId) 
	{
		Settings set = SettingsFactory.create(context);
		String valuesStringJson = set.getValue("panicContactsId");
		JSONArray values = null;
		try 
		{
			if (valuesStringJson == null) 
			{
				values = new JSONArray();
			}
			else
			{
				values = new JSONArray(valuesStringJson);
			}			
			values.put(contactId);

			set.setValue("panicContactsId", values.toString());
		} catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Appends deviceId to the addedNotificationDevices array unless isDeviceNotified already finds
	 * it; in that case it only remembers the id in lastAddedDevice. Example: with ["a"] stored,
	 * saving "b" stores ["a","b"], while saving "A" matches ignoring case and stores nothing.
	 */
	private void saveNotifiedDevice(String deviceId) 
	{
		Settings set = SettingsFactory.create(context);
		String valuesStringJson = set.getValue("addedNotificationDevices");
		JSONArray values = null;
		try 
		{
			if (valuesStringJson != null) 
			{
				values = new JSONArray(valuesStringJson);
			}
			else
			{
				values = new JSONArray();
			}
			if (this.isDeviceNotified(deviceId)) 
			{
				this.lastAddedDevice = deviceId;
			}
			else
			{
				values.put(deviceId);
				set.setValue("addedNotificationDevices", values.toString());
			}

		} catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		catch (NullPointerException ne) 
		{
			ne.printStackTrace();
		}
	}
	
	/**
	 * Reports whether deviceId equals lastAddedDevice or appears in the stored array, ignoring
	 * case in both. A missing or unparsable stored value counts as not notified.
	 */
	private Boolean isDeviceNotified(String deviceId) 
	{
		// check the last added device first
		if (this.lastAddedDevice != null && deviceId.equalsIgnoreCase(this.lastAddedDevice)) 
		{
			return true;
		}
		
		Settings set = SettingsFactory.create(context);
		String valuesStringJson = set.getValue("addedNotificationDevices");
		JSONArray values = null;		
			
		try 
		{
			if (valuesStringJson == null)
			{
				return false;
			}
			
			values = new JSONArray(valuesStringJson);
			boolean hasItem = false;
			int l = values.length();
			for (int x = 0; x < l ; x++)
			{
				if (values.get(x).toString().equalsIgnoreCase(deviceId)) 
				{
					hasItem = true;
				}
			}			
			return hasItem;
		} catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		catch (NullPointerException ne) 
		{
			ne.printStackTrace();
		}
		return false;
	}
	/**
	 * Does nothing when zmApplication is null. Otherwise adds each listed device that has a phone
	 * number and is not yet recorded, except the current device.
	 */
	public final void addOtherDeviceContacts(ZmApplication zmApplication)
	{
		if (zmApplication != null) 
		{
			AccountSession deviceManager = DeviceRegistry.getAccountSession(context);
			List<Device> devs = deviceManager.getDevices();
			Device currentDevice = deviceManager.getCurrentDevice();
			
			for (int x = 0; x < devs.size(); x ++)
			{
				Device dev = devs.get(x);
				// Device ids are compared ignoring case, the same way isDeviceNotified compares
				// them.
				if (dev.getDeviceId().equalsIgnoreCase(currentDevice.getDeviceId()) == false) 
				{
					//check if it was already added...
					if (this.isDeviceNotified(dev.getDeviceId()) == false && TextUtils.isEmpty(dev.getProperty("phoneLineNumber")) == false) 
					{
						Integer contactId = GeneralHelper.lookupContactId(context, dev.getProperty("phoneLineNumber"));
						if (contactId != null) 
						{
							this.savePanicContactId(contactId.longValue());
							this.saveNotifiedDevice( dev.getDeviceId());
						}
						else
						{
							Long groupId = this.getOrCreateGroupId();
							// Unlike addDeviceToContacts, the insert result is not checked here,
							// and the device is recorded as notified either way.
							this.insertContact(dev, groupId);
							this.saveNotifiedDevice( dev.getDeviceId());
						}						
					}
				} else {
					// The entry matching the current device is skipped; later entries are still
					// visited.
					continue;
				}
			}
		}
	}
	
}
