package com.fenrinia.familysafety.general;

import java.util.Locale;

public final class Constants {
    public final static String unsetValue = null;
    /**
     * Read once when the class loads, so later locale changes are not seen.
     */
    public final static String locale = Locale.getDefault().toString();

    public final static String[] alertTypes = new String[] {
            "alertIn",
            "alertOut",
            "alertInOut"
    };

    public final static String[] geofenceTypes = new String[] {
            "getAway",
            "getClose",
            "getCloseAway"
    };

    public final static String[] speedTypes = new String[] {
            "overSpeed",
            "underSpeed"
    };

    public final static String[] smsTypes = new String[] {
            "smsWords"
    };

    /**
     * The stored type of a speed alert and of an SMS-words alert (the first of speedTypes and
     * smsTypes).
     */
    public final static String SPEED_ALERT_TYPE = "overSpeed";
    public final static String DIRTY_WORDS_ALERT_TYPE = "smsWords";

    public final static String[] osVersions = new String[] {
            "iOS-v01",
            "iOS-v02"
    };

    /**
     * The role name "admin" followed by translations of "parent".
     */
    public final static String[] adminRoles = new String[] {
            "admin",
            "家長",
            "Parent",
            "Genitore",
            "親",
            "상위의",
            "Pai",
            "Родитель",
            "ผู้ปกครอง",
            "上层",
            "أصل",
            "Übergeordnet",
            "Principal"
    };
}
