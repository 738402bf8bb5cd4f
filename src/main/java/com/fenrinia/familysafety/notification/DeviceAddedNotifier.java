/*
 * Turns a JSON alert payload into a "device added" notification, but only for a device the account
 * session knows that is not the current one. Missing or empty payloads and unparsable JSON end the
 * run silently. The notification is posted under id 2, so it does not replace the id-1
 * notifications posted by the sibling runnables.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.adapters.items.AlertItem;
import com.fenrinia.familysafety.general.ConfigLoader;
import com.fenrinia.gpstracker.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceAddedNotifier implements Runnable
{
    final DeviceNotification owner;

    DeviceAddedNotifier(DeviceNotification parent)
    {
        super();
        owner= parent;
    }

    public final void run()
    {
        if (owner.payload == null || TextUtils.isEmpty(owner.payload))
        {
            return;
        }
        AlertItem alertItem;
        try
        {
            alertItem = new AlertItem(owner.app.getApplicationContext(), new JSONObject(owner.payload));
        }
        catch (JSONException e) { return; }

        // Case-insensitive, so an action of "INVITEACCEPT" also counts; a null action gives false.
        Boolean isInviteAccept = Boolean.valueOf("inviteAccept".equalsIgnoreCase(owner.action));

        AccountSession session = DeviceRegistry.getSession(owner.app);
        Device addedDevice = session.getDevice(String.valueOf(alertItem.getDeviceId()));
        // The current device id is parsed as an int, so a non-numeric id throws
        // NumberFormatException here.
        Integer currentDeviceId = Integer.valueOf(Integer.parseInt(session.getCurrentDevice().getDeviceId()));
        // Nothing is posted when the alert is about this same device, or about one not known here.
        if (addedDevice != null && !String.valueOf(currentDeviceId).equals(addedDevice.getDeviceId()))
        {
            String configTitle = ConfigLoader.getConfig(
                    owner.app.getApplicationContext()).appTitle;

            // Both calls come before the builder, which reads owner.avatarBitmap and
            // owner.pendingIntent below.
            owner.createAvatarBitmap(addedDevice);
            owner.createPendingIntent();

            // The invite wording is used only when the action is inviteAccept and the alert's
            // device differs from the current one; otherwise the plain device-added text is used.
            int descriptionResource = ((isInviteAccept.booleanValue()) && (!currentDeviceId.equals(alertItem.getDeviceId()))) ? R.string.device_added_invite_desc_no_html
                    : R.string.device_added_desc_no_html ;

            String desc = owner.app.getString(descriptionResource);
            // Replaces every "|string1|" placeholder in the resource text with the added device's
            // name.
            String descWithName = desc.replace("|string1|",addedDevice.getName());

            long currentTimeMillis = System.currentTimeMillis();
            owner.app.getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) owner.app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(owner.app);

            mBuilder.setContentText(descWithName);
            mBuilder.setContentTitle(configTitle);
            mBuilder.setSmallIcon(R.drawable.icon_inverse);
            mBuilder.setLargeIcon(owner.avatarBitmap);
            mBuilder.setContentIntent(owner.pendingIntent);
            mBuilder.setWhen(currentTimeMillis);
            mBuilder.setAutoCancel(true);

            Notification notification = mBuilder.build();
            // Sound, vibration and lights are ORed onto whatever defaults the builder already set.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notificationManager.notify(2, notification);
        }
    }
}
