package com.fenrinia.familysafety.general;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

public final class SmsSender {
    private List<Long> contactIds = new ArrayList<Long>();

    private Context context;

    private static Settings settings;

    private String phoneNumber;
    private String message;

    public SmsSender(Context context) {
        this.context = context;
        settings = SettingsFactory.create(context);
    }

    /**
     * A null or empty list is stored as null, so sendSmsToContacts then sends nothing.
     */
    public final void setContactIds(List<Long> contactIds) {
        if (contactIds != null && contactIds.size() > 0) {
            this.contactIds = contactIds;
            return;
        }
        this.contactIds = null;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void sendSms() {
        // Nothing is sent for a null or empty number; any error while sending is swallowed.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            PendingIntent sentIntent = null;
            PendingIntent deliveryIntent = null;
            ArrayList<String> parts = null;
            ArrayList<PendingIntent> sentIntents = null;
            ArrayList<PendingIntent> deliveryIntents = null;

            try {
                SmsManager smsManager = SmsManager.getDefault();
                // Long text is split into parts, and the two intent lists need one entry per part.
                parts = smsManager.divideMessage(message);
                sentIntents = new ArrayList<PendingIntent>();
                deliveryIntents = new ArrayList<PendingIntent>();
                Intent  sentAction = new Intent();
                Intent deliveryAction = new Intent();

                for (int i = 0; i < parts.size(); i++){
                    // Request code and intent never change, so every entry is the same broadcast.
                    sentIntent = PendingIntent.getBroadcast(context, 0, sentAction, 0);
                    sentIntents.add(sentIntent);
                    deliveryIntent = PendingIntent.getBroadcast(context, 0, deliveryAction, 0);
                    deliveryIntents.add(deliveryIntent);
                }
                smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, deliveryIntents);
            } catch (Exception ex) {
                context.getClass().getName();
            }
        }
    }

    /**
     * Each selected contact with a phone number gets the message at its mobile number; any
     * exception ends the loop for all remaining contacts.
     */
    public final void sendSmsToContacts() {
        if (contactIds != null && contactIds.size() > 0) {
            try {
                final ContentResolver contentResolver = context.getContentResolver();
                for (final Long contactId : contactIds) {
                    final Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                                                                null,
                                                                ContactsContract.Contacts._ID
                                                                        + " = "
                                                                        + contactId,
                                                                null,
                                                                null);

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String id =
                                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                                // Only this contact's mobile number is used, never the one before.
                                phoneNumber = "";
                                Cursor phoneCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                                        null,
                                                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                                                + " = "
                                                                                + id,
                                                                        null,
                                                                        null);

                                while (phoneCur.moveToNext()) {
                                    int type =
                                            phoneCur.getInt(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                        // With several mobile numbers the last one read is used.
                                        phoneNumber =
                                                phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    }
                                }

                                phoneCur.close();

                                if (!phoneNumber.equals("")) {
                                    ArrayList<String> parts = new ArrayList<String>();

                                    SmsManager smsManager = SmsManager.getDefault();
                                    parts = smsManager.divideMessage(message);
                                    smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
                                }
                            }
                        }
                    }
                    cursor.close();
                }

            } catch (Exception ex) {
                context.getClass().getName();
            }
        }
    }
    
    public static boolean isLocationIncluded() {
        // Only the exact text "true" enables it; settings is static, so an SmsSender must have
        // been built before this is called.
        String flagValue = settings.getValue("panicIncludeLocation");
        return flagValue != null && flagValue.equals("true");
    }
}
