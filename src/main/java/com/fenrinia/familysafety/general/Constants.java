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
