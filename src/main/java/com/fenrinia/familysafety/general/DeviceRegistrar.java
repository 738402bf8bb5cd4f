package com.fenrinia.familysafety.general;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.client.FeatureFlags;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.appconfig.AppConfig;

/**
 * Holds registration and plan state in static fields that the constructor fills, so the static
 * getters need an instance to have been built first; before that prefs and config are null.
 */
public final class DeviceRegistrar {

    private static AppConfig config;

    static Context appContext;

    private static Settings prefs;

    /**
     * Exclusive upper bound for randomChar: draws fall in 0..90, so the accepted upper-case range
     * ends at 90.
     */
    private static int alphanumSize = 91;

    final static int SIGN_OK = 1;
    final static int SIGN_INCOMPLETE = 2;
    final static int SIGN_FAILED = 3;
    final static int SIGN_CANCELED = 4;
    /**
     * Written by whichever SignResultReporter ran last and shared by every instance.
     */
    static int lastResult = SIGN_INCOMPLETE;

    private static boolean alertsEnabled = true;
    private static boolean localizationEnabled = true;
    private static boolean adsEnabled = true;
    private static boolean reserved = true;
    private static boolean callHistEnabled = true;
    private static boolean smsHistEnabled = true;
    private static boolean alertOccurrencesEnabled = true;

    private static ConfigLoader configLoader = new ConfigLoader();
    private static int planIndex = 0;

    public DeviceRegistrar(Context appContext) {
        DeviceRegistrar.appContext = appContext;

        prefs = SettingsFactory.create(appContext);
        final Device dev = DeviceRegistry.getSession(appContext).getCurrentDevice();
        if (dev != null) {
            // An absent property counts as enabled; parseBoolean gives true only for "true",
            // ignoring case, so any other stored text disables the feature.
            alertsEnabled = dev.getProperty("enableAlerts") != null ? Boolean.parseBoolean(dev
                    .getProperty("enableAlerts")) : true;

            localizationEnabled = dev.getProperty("enableLocalization") != null ? Boolean
                    .parseBoolean(dev.getProperty("enableLocalization")) : true;

            smsHistEnabled = dev.getProperty("enableSMSHist") != null ? Boolean.parseBoolean(dev
                    .getProperty("enableSMSHist")) : true;

            callHistEnabled = dev.getProperty("enableCallHist") != null ? Boolean
                    .parseBoolean(dev.getProperty("enableCallHist")) : true;

            alertOccurrencesEnabled = dev.getProperty("enableAlertOccurrences") != null ? Boolean
                    .parseBoolean(dev.getProperty("enableAlertOccurrences")) : true;
        }

        config = ConfigLoader.getConfig(appContext);
        // Expiry is tested before the free check because isTrialExpired is only true for free
        // accounts; in the other order index 1 could never be chosen.
        if (isTrialExpired()) {
            planIndex = 1;
        } else if (isFreeAccount()) {
            planIndex = 0;
        } else {
            planIndex = 2;
        }
    }

    /**
     * Invite signup: inviteCode and inviteToken become data {"token": inviteToken, "phone": inviteCode}.
     */
    public final int registerInvitedUser(String inviteCode, String inviteToken) {
        ApiRequest apiRequest = buildInviteRequest(inviteCode, inviteToken,
                new SignResultReporter(this, SIGN_OK),
                new SignResultReporter(this, SIGN_INCOMPLETE),
                new SignResultReporter(this, SIGN_FAILED),
                new SignResultReporter(this, SIGN_CANCELED));

        int result = SIGN_INCOMPLETE;
        try {
            apiRequest.send("signupInvitation");
            linkOwnerToDevice();
            startBackgroundService();
            recordSignTime();
            // Returns the code of the last reporter to run; if any step throws, SIGN_INCOMPLETE is
            // returned instead.
            result = lastResult;
        } catch (final Exception e) {
            this.getClass().getName();
        }

        return result;
    }

    public final int registerNewUserWithData(String email,
            String password,
            List<String> tokenAndPhone) {
        final ApiRequest apiRequest = buildRegisterRequest(email,
                                                           password,
                                                           tokenAndPhone,
                                                           new SignResultReporter(this, SIGN_OK),
                                                           new SignResultReporter(this,
                                                                   SIGN_INCOMPLETE),
                                                           new SignResultReporter(this, SIGN_FAILED),
                                                           new SignResultReporter(this,
                                                                   SIGN_CANCELED));

        int result = SIGN_INCOMPLETE;
        try {
            apiRequest.send("signup");
            linkOwnerToDevice();
            startBackgroundService();
            recordSignTime();
            result = lastResult;
        } catch (final Exception e) {
            this.getClass().getName();
        }
        return result;
    }

    public final void registerNewUserAsync(final String email,
            final String password,
            final List<String> tokenAndPhone,
            final Runnable onSuccess,
            final Runnable onFailError,
            final Runnable onError,
            final Runnable onCanceled) {
        final ApiRequest apiRequest = buildRegisterRequest(email,
                                                           password,
                                                           tokenAndPhone,
                                                           onSuccess,
                                                           onFailError,
                                                           onError,
                                                           onCanceled);

        try {
            apiRequest.send("signup");
            linkOwnerToDevice();
            startBackgroundService();
            recordSignTime();
        } catch (final Exception e) {
            this.getClass().getName();
            // Only onFailError is run on an exception, whichever step threw.
            onFailError.run();
        }
    }

    public final int registerExistentUser(String account, String password) {
        final SignResultReporter signOK = new SignResultReporter(this, SIGN_OK);
        final SignResultReporter signFailError = new SignResultReporter(this, SIGN_INCOMPLETE);
        final SignResultReporter signFail = new SignResultReporter(this, SIGN_FAILED);
        final SignResultReporter signCancel = new SignResultReporter(this, SIGN_CANCELED);

        // Two empty entries keep get(0) and get(1) in buildRegisterRequest from throwing, so
        // sign-in sends {"token":"","phone":""}.
        final List<String> tokenHolder = new ArrayList<String>();
        tokenHolder.add("");
        tokenHolder.add("");

        final ApiRequest apiRequest = buildRegisterRequest(account,
                                                           password,
                                                           tokenHolder,
                                                           signOK,
                                                           signFailError,
                                                           signFail,
                                                           signCancel);

        int result = SIGN_INCOMPLETE;
        try {
            // The following steps run only if send returns without throwing.
            apiRequest.send("signin");
            linkOwnerToDevice();
            startBackgroundService();
            recordSignTime();
            result = lastResult;
        } catch (final Exception e) {
            this.getClass().getName();
        }
        return result;
    }

    private void startBackgroundService() {
        ZmMainService.updateForegroundNotification();
        final ServiceStarter serviceStarter = new ServiceStarter(this);
        // A new thread per call; ServiceStarter gives it its own Looper.
        final Thread worker = new Thread(serviceStarter);
        worker.start();
    }

    private static void recordSignTime() {
        // Stored as whole epoch seconds in text, e.g. 1700000000123 ms is stored as "1700000000".
        prefs.setValue("uiSignTime", System.currentTimeMillis() / 1000L + "");
    }

    /**
     * Links the owner photo only when a device id is stored, the device is found, it has no owner
     * yet and a photo was loaded; otherwise it does nothing.
     */
    private void linkOwnerToDevice() {
        final String devId = prefs.getValue("deviceId");
        if (devId == null) {
            this.getClass().getName();
            return;
        }

        final DeviceRegistry registry = DeviceRegistry.getSession(appContext);
        final Device device = registry.findDevice(devId);
        if (device == null) {
            this.getClass().getName();
            return;
        }

        if (device.getOwnerId() != null) {
            this.getClass().getName();
            return;
        }

        final OwnerInfo owner = getDeviceInfo();
        if (owner.photo == null) {
            this.getClass().getName();
            return;
        }

        registry.linkOwner(device, owner.photo);
    }

    /**
     * Ten characters from 36 symbols, digits and upper-case letters.
     */
    private String generateRandomToken() {
        final Random randGen = new SecureRandom();
        final StringBuffer code = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            code.append(randomChar(randGen));
        }
        return code.toString();
    }

    // draws until the value is a digit or an upper-case letter
    private static char randomChar(Random randGen) {
        // 36 of the 91 possible draws are accepted, so each character takes about 2.5 draws on
        // average.
        int code = 0;
        do {
            code = randGen.nextInt(alphanumSize);
        } while (! ((code >= 48 && code <= 57) || (code >= 65 && code < alphanumSize)));

        return (char )code;
    }

    private ApiRequest buildRegisterRequest(final String account,
            final String password,
            final List<String> tokenAndPhone,
            final Runnable onSuccess,
            final Runnable onFailError,
            final Runnable onError,
            final Runnable onCanceled) {
        final ApiRequest apiRequest = new ApiRequest(appContext,
                                                     onSuccess,
                                                     onFailError,
                                                     onError,
                                                     onCanceled);

        final JSONObject userInfo = new JSONObject();
        final OwnerInfo ownerInfo = getDeviceInfo();
        try {
            // With a null first name the "name" key is left out and userInfo is sent as "{}".
            userInfo.put("name", ownerInfo.firstName);
        } catch (final Exception e) {
            this.getClass().getName();
        }

        final String generatedToken = generateRandomToken();
        final JSONObject data = new JSONObject();

        apiRequest.setAccount(account);
        apiRequest.setPassword(password);
        apiRequest.setGeneratedToken(generatedToken);
        apiRequest.setPhoneNumber(ownerInfo.phoneNumber);
        apiRequest.setEmail(ownerInfo.email);

        // A non-empty list must have at least two entries (token, then phone); with only one,
        // get(1) throws an IndexOutOfBoundsException that the catch below does not handle.
        if (tokenAndPhone != null && tokenAndPhone.size() > 0) {
            try {
                data.put("token", tokenAndPhone.get(0));
                data.put("phone", tokenAndPhone.get(1));
                // "data" is only sent when the list has entries.
                apiRequest.putParam("data", data.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                apiRequest.putParam("data", null);
            }
        }

        apiRequest.putParam("userInfo", userInfo.toString());
        return apiRequest;
    }

    private ApiRequest buildInviteRequest(String inviteCode,
            String inviteToken,
            final Runnable onSuccess,
            final Runnable onFailError,
            final Runnable onError,
            final Runnable onCanceled) {
        final ApiRequest apiRequest = new ApiRequest(appContext,
                                                     onSuccess,
                                                     onFailError,
                                                     onError,
                                                     onCanceled);

        final JSONObject userInfo = new JSONObject();
        final OwnerInfo ownerInfo = getDeviceInfo();
        try {
            userInfo.put("name", ownerInfo.firstName);
        } catch (final Exception e) {
            this.getClass().getName();
        }

        final String generatedToken = generateRandomToken();
        final JSONObject tokens = new JSONObject();

        apiRequest.setGeneratedToken(generatedToken);
        apiRequest.setPhoneNumber(ownerInfo.phoneNumber);
        apiRequest.setEmail(ownerInfo.email);

        // The map always holds two entries, so the size check below always passes.
        final Map<String, String> invite = new HashMap<String, String>();
        invite.put("token", inviteToken);
        invite.put("code", inviteCode);

        // Preset to empty, then replaced by the JSON text; a JSON error leaves it null.
        apiRequest.putParam("data", "");
        if (invite.size() > 0) {
            try {
                tokens.put("token", invite.get("token"));
                tokens.put("phone", invite.get("code"));
                apiRequest.putParam("data", tokens.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                apiRequest.putParam("data", null);
            }
        }

        apiRequest.putParam("userInfo", userInfo.toString());
        return apiRequest;
    }

    /**
     * The contact lookup runs only when a Google account name is an email address. The profile
     * contact is preferred over a match by email, and the phone number falls back to the profile's
     * mobile number.
     */
    public final OwnerInfo getDeviceInfo() {
        final OwnerInfo result = new OwnerInfo(this);

        final TelephonyManager systemService = (TelephonyManager )appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService != null) {
            result.phoneNumber = systemService.getLine1Number();
        } else {
            result.phoneNumber = null;
        }

        final Account[] accounts = AccountManager.get(appContext).getAccountsByType("com.google");
        result.email = null;
        for (final Account account : accounts) {
            if (TimeUtils.isEmailAddress(account.name)) {
                result.email = account.name;
                break;
            }
        }

        if (result.email != null) {
            final ContentResolver resolver = appContext.getContentResolver();
            result.contactId = getOwnerProfileContactId(resolver);
            if (TextUtils.isEmpty(result.contactId)) {
                result.contactId = getContactIdByEmail(resolver, result.email);
            }

            if (result.contactId != null) {
                loadOwnerName(resolver, result);
                try {
                    result.photo = GeneralHelper.loadContactPhotoById(resolver,
                                                                      Long.valueOf(result.contactId));
                } catch (final Exception e) {
                    result.photo = null;
                    this.getClass().getName();
                }

                try {
                    result.fallbackPhoto = GeneralHelper.loadContactDisplayPhoto(resolver,
                                                                           result.contactId);
                } catch (final Exception e) {
                    result.fallbackPhoto = null;
                    this.getClass().getName();
                }

                if (TextUtils.isEmpty(result.phoneNumber)) {
                    result.phoneNumber = getOwnerProfilePhoneNumber(resolver);
                }

                // A display name can hold the email address itself, so parts containing "@" are
                // dropped.
                if (result.firstName != null && result.firstName.contains("@")) {
                    result.firstName = null;
                }

                if (result.lastName != null && result.lastName.contains("@")) {
                    result.lastName = null;
                }
            }
        }
        return result;
    }

    private String getOwnerProfileContactId(ContentResolver resolver) {
        // ContactsContract.Profile first appeared at API level 14, so older systems get no profile
        // id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getClass().getName();
            return null;
        }

        String contactId = null;
        final String[] projection = new String[] { ContactsContract.Contacts._ID };

        final Cursor cursor = resolver.query(ContactsContract.Profile.CONTENT_URI,
                                             projection,
                                             ContactsContract.Contacts.IS_USER_PROFILE,
                                             null,
                                             null);
        if (cursor == null) {
            this.getClass().getName();
        } else if (cursor.getCount() == 0) {
            this.getClass().getName();
            cursor.close();
        } else {
            cursor.moveToFirst();
            final String[] names = cursor.getColumnNames();
            for (final String name : names) {
                final String temp = "The fields is: " + name;
            }

            // Only the first row is read.
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            cursor.close();
        }

        return contactId;
    }

    @SuppressLint("InlinedApi")
    private String getOwnerProfilePhoneNumber(ContentResolver resolver) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getClass().getName();
        } else {

            final Uri entityUri = ContactsContract.Profile.CONTENT_URI;
            final Uri dataUri = Uri.withAppendedPath(entityUri,
                                                     ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
            this.getClass().getName();
            String temp = "getOwnerProfilePhoneNumber() uri == " + dataUri.toString();

            final String prefSelection = ContactsContract.Contacts.Data.MIMETYPE + "=?";
            final String[] prefSelectionArgs = new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };

            final Cursor cursor = resolver.query(dataUri,
                                                 null,
                                                 prefSelection,
                                                 prefSelectionArgs,
                                                 null);

            if (cursor == null) {
                this.getClass().getName();
            } else if (cursor.getCount() == 0) {
                this.getClass().getName();
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int type =
                            cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        String number =
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(number)) {
                            cursor.close();
                            return number;
                        }
                    }
                }

                cursor.close();

            }

        }

        return null;
    }

    private String getContactIdByEmail(ContentResolver resolver, String email) {
        final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                             null,
                                             ContactsContract.CommonDataKinds.Email.DATA + " = ?",
                                             new String[] { email },
                                             null);

        if (cursor == null) {
            this.getClass().getName();
            return null;
        }

        String contactId = null;
        if (cursor.getCount() == 0) {
            this.getClass().getName();
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        // With several matches the contact id of the last row wins.
        while (!cursor.isAfterLast()) {
            contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
            cursor.moveToNext();
        }

        cursor.close();
        return contactId;
    }

    /**
     * contactId must parse as a long. The display name is split on single spaces: "Mary Ann Smith"
     * gives first name Mary and last name Smith. One word, or a last word equal to the first apart
     * from case, sets only the first name.
     */
    private void loadOwnerName(ContentResolver resolver, OwnerInfo result) {
        if (result.contactId == null) {
            this.getClass().getName();
            return;
        }

        final Cursor cursor = resolver.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                                                        Long.parseLong(result.contactId)),
                                             null,
                                             null,
                                             null,
                                             null);
        if (cursor == null) {
            this.getClass().getName();
            return;
        }

        if (cursor.getCount() == 0) {
            this.getClass().getName();
            cursor.close();
            return;
        }

        String name = "";
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            cursor.moveToNext();
        }
        cursor.close();

        if (!TextUtils.isEmpty(name)) {
            final String[] fullName = name.split(" ");
            System.out.println(String.format("FirstName: %s : LastName: %s",
                                             fullName[0],
                                             fullName[fullName.length - 1]));
            if (fullName != null) {
                if (!TextUtils.isEmpty(fullName[0])) result.firstName = fullName[0];
                if (!TextUtils.isEmpty(fullName[fullName.length - 1])
                        && !result.firstName.equalsIgnoreCase(fullName[fullName.length - 1])) {
                    result.lastName = fullName[fullName.length - 1];
                }
            }
        }
    }

    public static boolean isDeviceIdMissing() {
        String deviceId = prefs.getValue("deviceId");
        // Null and empty both count as missing.
        return deviceId == null || deviceId.equalsIgnoreCase("");
    }

    public static boolean isFreeAccount() {
        String freeAccount = prefs.getValue("isFreeAccount");
        // Anything other than "no", in any case, counts as free, including an unset value.
        return freeAccount == null || freeAccount.equalsIgnoreCase("") || !freeAccount.equalsIgnoreCase("no");
    }

    public static boolean mustShowAds() {
        return FeatureFlags.isEnabled("mustShowAdsInsideApp", appContext);
    }

    public static int getAccountCTime() {
        String acCTime = prefs.getValue("accountCTime");
        // Account creation time in epoch seconds, 0 when unset; a stored value that is not a
        // decimal integer makes parseInt throw.
        return acCTime == null ? 0 : Integer.parseInt(acCTime);
    }

    public static int getMaxDevices() {
        return config.maxDevices;
    }

    public static int getMaxAlerts() {
        return config.maxAlerts;
    }

    public static boolean isTrialExpired() {
        boolean result = false;
        if (DeviceRegistrar.isFreeAccount()) {
            final long accTime = getAccountCTime();
            String trialDaysS = prefs.getValue("accountTrialDays");
            if (trialDaysS == null) {
                // Trial length defaults to 7 days when unset.
                trialDaysS = "7";
            }

            final int trialDays = Integer.valueOf(trialDaysS);
            // An unknown creation time (0) never counts as expired.
            if (accTime != 0) {
                final long currentTime = TimeUtils.toEpochSeconds(Calendar.getInstance());
                // Seconds since creation against the trial length, e.g. 7 days gives 604800
                // seconds.
                result = (currentTime - accTime) > trialDays * 24 * 60 * 60;
            }
        }

        return result;
    }

    public static boolean isPremiumFeatureEnabled(Context context) {
        // Result is flags[0], or true when neither feature one nor feature two is on.
        boolean result = config.flags[0];
        boolean featureOneOn = isFeatureOneEnabled(context);
        boolean featureTwoOn = isFeatureTwoEnabled();

        if (!result && !featureOneOn && !featureTwoOn) {
            result = true;
        }

        return result;
    }

    public static boolean isFeatureOneEnabled(Context context) {
        boolean result = config.flags[1];
        // Without a SIM card feature one is always off.
        return !GeneralHelper.hasSimCard(context) ? false : result;
    }

    public static boolean isFeatureTwoEnabled() {
        return config.flags[2];
    }

    public static boolean isAlertsActive() {
        // -1 for the current plan index turns the feature off whatever the device setting; the
        // checks below use the same rule.
        if (config.counters[planIndex] == -1) {
            return false;
        }

        return alertsEnabled;
    }

    /**
     * False whenever settings, the stored device id, the device record or its user type is
     * missing; otherwise true for "admin" or "parent", ignoring case.
     */
    public final boolean isAdminOrParent() {
        if (prefs == null) {
            this.getClass().getName();
            return false;
        }

        final String deviceId = prefs.getValue("deviceId");
        if (deviceId == null) {
            this.getClass().getName();
            return false;
        }

        final DeviceRegistry registry = DeviceRegistry.getSession(appContext);
        final Device device = registry.findDevice(deviceId);
        if (device == null) {
            this.getClass().getName();
            return false;
        }

        final String deviceUserType = device.getProperty("deviceUserType");
        if (deviceUserType == null) { // is null
            this.getClass().getName();
            return false;
        }

        return deviceUserType.equalsIgnoreCase("admin")
                || deviceUserType.equalsIgnoreCase("parent");
    }

    public final boolean hasAdminAccess() {
        if (config.offsets[planIndex] == -1) {
            return false;
        }

        return isAdminOrParent();
    }

    public static boolean isCallHistEnabled() {
        return callHistEnabled;
    }

    public static boolean isSmsHistEnabled() {
        return smsHistEnabled;
    }

    public static boolean isAlertOccurrencesEnabled() {
        if (config.limits[planIndex] == -1) {
            return false;
        }

        return alertOccurrencesEnabled;
    }

    public static boolean hasPlanH() {
        return config.lastSent[planIndex] != -1;
    }

    public static String getSupportUrl() {
        return config.supportUrl;
    }

    public static String getPrivacyUrl() {
        return config.privacyUrl;
    }

    public static String getTermsUrl() {
        return config.termsUrl;
    }

    public static String getHelpUrl() {
        return config.helpUrl;
    }

    public static String getContactUrl() {
        return config.contactUrl;
    }

    public static boolean hasPlanI() {
        return config.intervals[planIndex] != -1;
    }

    public static boolean hasPlanJ() {
        return config.windows[planIndex] != -1;
    }

    public static boolean hasPlanK() {
        return config.sizes[planIndex] != -1;
    }

    public static Integer getDeviceLimit() {
        return config.maxRetries;
    }

    public final boolean isMonitoringEnabled() {
        return isAlertsActive();
    }

    /**
     * The account's devices, this phone's included.
     */
    public final List<Device> getDevices() {
        return DeviceRegistry.getAccountSession(appContext).getDevices();
    }

    /**
     * A free account can upgrade to a paid one.
     */
    public final boolean isUpgradeAvailable() {
        return isFreeAccount();
    }

    /**
     * A free account holding as many devices as its limit can add no more without upgrading.
     */
    public final boolean isDeviceLimitReached() {
        return isFreeAccount() && getDevices().size() >= getDeviceLimit();
    }
}
