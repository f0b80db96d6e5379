/*
 * Persists login, employee, device, location and organisation settings in SharedPreferences
 * through static set/get pairs. Each pair uses one public key field and one public default field:
 * the setter writes under the key and commits, and the getter returns the stored value or, when
 * the key was never written, the current default field. Both kinds of field are non-final statics,
 * so reassigning one at runtime changes which entry is read or what a missing entry returns.
 * String and boolean values sit under distinct keys, so every getter reads the type its setter
 * wrote.
 */
package utils;

import android.content.SharedPreferences;

public class Session {
    /**
     * The methods here never open preferences themselves but act on the SharedPreferences each
     * caller passes, so a value written through one instance is only seen by getters given the
     * same file.
     */
    public static String PREFERENCES = "SharedPrefrences";

    /**
     * This is the same key text as APPConstants.EMP_NAME, so either constant addresses this entry.
     */
    public static String EmployeName = "EmpName";
    public static String EmployeNameVal = "";

    /**
     * This is the same key text as APPConstants.EMP_UID.
     */
    public static String EmployeUID = "EmpUid";
    public static String EmployeUIDVal = "";

    public static String EmployeInTime = "intime";
    public static String EmployeInTimeVal = "";

    public static String EmployeOutTime = "outtime";
    public static String EmployeOutTimeVal = "";

    public static String FeetPortUserName = "username";
    public static String FeetPortUserNameVal = "";

    public static String FeetPortUserUserId = "userId";
    public static String FeetPortUserUserIdVal = "";

    public static String FeetPortDatabaseName = "DBname";
    /**
     * This default is not empty: the DBname getter returns this placeholder, not an empty string,
     * until a name is stored.
     */
    public static String FeetPortDatabaseNameVal = "donthaveanydb";

    public static String BtnLoginEnable = "BtnLoginEnable";
    /**
     * The value is read as a string flag. The getter yields "No" until a value is stored, and any
     * other text is kept exactly as passed.
     */
    public static String BtnLoginEnableVal = "No";

    public static String device_address_key = "device_address";
    /**
     * getdevice_address returns this placeholder when no address has been saved.
     */
    public static String device_address_value = "nodevice";

    public static String LocationLatitude = "latitude";
    /**
     * Coordinates are kept as strings, and an empty string means none has been saved.
     */
    public static String LocationLatitude_Value = "";

    public static String LocationLongitude = "longitude";
    public static String LocationLongitude_Value = "";

    /**
     * The key login is separate from user_login and company_login below, so these three flags are
     * stored and read independently.
     */
    public static String feetport_login_key = "login";
    public static boolean feetport_login_value = false;

    public static String welcome_screen_key = "welcome_screen";
    public static boolean welcome_screen_value = false;

    public static String login_event_key = "login_event";
    public static boolean login_event_value = false;

    /**
     * The key db_name is a separate entry from DBname above, so set_dbname and the DBname setter
     * don't see each other's values.
     */
    public static String dbname_key = "db_name";
    public static String dbname_value = "";

    public static String organisation_key = "organisation";
    public static String organisation_value = "";

    public static String unique_code_key = "unique_code";
    public static String unique_code_value = "";

    public static String isbiometric_key = "isbiometric";
    public static boolean isbiometric_value = false;

    public static String companylogin_key = "company_login";
    public static boolean companylogin_value = false;

    public static String user_login_key = "user_login";
    public static boolean user_login_value = false;

    public static String mobile_domain_key = "mobile_domain";
    public static String mobile_domain_value = "";

    //BtnLoginEnableSet
    public static void setBtnLoginEnable(SharedPreferences pref, String name) {
        // commit() writes to storage before returning, so the value is in place when this setter
        // returns, and its boolean result is dropped. Every setter below follows the same pattern.
        pref.edit().putString(BtnLoginEnable, name).commit();
    }

    //BtnLoginEnableGet
    public static String getBtnLoginEnable(SharedPreferences pref) {
        // The second argument is only a fallback for a missing key, so a stored value wins, even
        // an empty one.
        return pref.getString(BtnLoginEnable, BtnLoginEnableVal);
    }

    //setFeetPortDatabaseName
    public static void setFeetPortDatabaseName(SharedPreferences pref, String name) {
        pref.edit().putString(FeetPortDatabaseName, name).commit();
    }

    //getFeetPortDatabaseName
    public static String getFeetPortDatabaseName(SharedPreferences pref) {
        // With nothing stored this returns the placeholder default, so a check for a missing name
        // must compare against that field rather than an empty string.
        return pref.getString(FeetPortDatabaseName, FeetPortDatabaseNameVal);
    }

    //setFeetPortUserUserId
    public static void setFeetPortUserUserId(SharedPreferences pref, String name) {
        pref.edit().putString(FeetPortUserUserId, name).commit();
    }

    //getFeetPortUserUserId
    public static String getFeetPortUserUserId(SharedPreferences pref) {
        return pref.getString(FeetPortUserUserId, FeetPortUserUserIdVal);
    }

    //setFeetPortUserName
    public static void setFeetPortUserName(SharedPreferences pref, String name) {
        pref.edit().putString(FeetPortUserName, name).commit();
    }

    //getFeetPortUserName
    public static String getFeetPortUserName(SharedPreferences pref) {
        return pref.getString(FeetPortUserName, FeetPortUserNameVal);
    }

    //setEmpOutTime
    public static void setEmployeOutTime(SharedPreferences pref, String name) {
        pref.edit().putString(EmployeOutTime, name).commit();
    }

    //getEmpOutTime
    public static String getEmployeOutTime(SharedPreferences pref) {
        return pref.getString(EmployeOutTime, EmployeOutTimeVal);
    }

    //setEmpInTime
    public static void setEmployeInTime(SharedPreferences pref, String name) {
        // In and out times are stored as given, and nothing here checks their format or that an
        // in-time comes before the out-time.
        pref.edit().putString(EmployeInTime, name).commit();
    }

    //getEmpInTime
    public static String getEmployeInTime(SharedPreferences pref) {
        return pref.getString(EmployeInTime, EmployeInTimeVal);
    }

    //set Emploee UID key
    public static void setEmployeUID(SharedPreferences pref, String name) {
        pref.edit().putString(EmployeUID, name).commit();
    }

    //get Employee UID key
    public static String getEmployeUID(SharedPreferences pref) {
        return pref.getString(EmployeUID, EmployeUIDVal);
    }

    //Set Emploee Name key
    public static void setEmpName(SharedPreferences pref, String name) {
        pref.edit().putString(EmployeName, name).commit();
    }

    //Get Employee Name Key
    public static String getEmpName(SharedPreferences pref) {
        return pref.getString(EmployeName, EmployeNameVal);
    }

    //device_address_setter
    public static void setdevice_address(SharedPreferences pref, String device_address) {
        // The address is stored as text exactly as passed. Passing null to putString removes the
        // key, so the getter then falls back to nodevice.
        pref.edit().putString(device_address_key, device_address).commit();
    }

    //device_address_getter
    public static String getdevice_address(SharedPreferences pref) {
        return pref.getString(device_address_key, device_address_value);
    }


    //LocationLatitude_setter
    public static void setLocationLatitude(SharedPreferences pref, String latitude) {
        pref.edit().putString(LocationLatitude, latitude).commit();
    }

    //LocationLatitude_getter
    public static String getLocationLatitude(SharedPreferences pref) {
        return pref.getString(LocationLatitude, LocationLatitude_Value);
    }

    //LocationLongitude_setter
    public static void setLocationLongitude(SharedPreferences pref, String longitude) {
        pref.edit().putString(LocationLongitude, longitude).commit();
    }

    //LocationLongitude_getter
    public static String getLocationLongitude(SharedPreferences pref) {
        return pref.getString(LocationLongitude, LocationLongitude_Value);
    }

    //LoginFlag_setter
    public static void setLoginFlag(SharedPreferences pref, boolean login) {
        // Booleans go through putBoolean. A getter for one of these keys would throw
        // ClassCastException if a String had been stored under it, which the distinct keys here
        // avoid.
        pref.edit().putBoolean(feetport_login_key, login).commit();
    }

    //LoginFlag_getter
    public static boolean getLoginFlag(SharedPreferences pref) {
        return pref.getBoolean(feetport_login_key, feetport_login_value);
    }

    //welcome_screen_setter
    public static void setWelcomeScreen(SharedPreferences pref, boolean welcome_screen) {
        pref.edit().putBoolean(welcome_screen_key, welcome_screen).commit();
    }

    //welcome_screen_getter
    public static boolean getWelcomeScreen(SharedPreferences pref) {
        return pref.getBoolean(welcome_screen_key, welcome_screen_value);
    }

    //login_event_setter
    public static void setLoginEvent(SharedPreferences pref, boolean login_event) {
        pref.edit().putBoolean(login_event_key, login_event).commit();
    }

    //login_event_getter
    public static boolean getLoginEvent(SharedPreferences pref) {
        // This reads login_event, a flag kept separate from the login key.
        return pref.getBoolean(login_event_key, login_event_value);
    }

    //dbname_setter
    public static void set_dbname(SharedPreferences pref, String db_name) {
        pref.edit().putString(dbname_key, db_name).commit();
    }

    //dbname_getter
    public static String get_dbname(SharedPreferences pref) {
        return pref.getString(dbname_key, dbname_value);
    }

    //organisation_setter
    public static void set_organisation(SharedPreferences pref, String organisation) {
        pref.edit().putString(organisation_key, organisation).commit();
    }

    //organisation_getter
    public static String get_organisation(SharedPreferences pref) {
        return pref.getString(organisation_key, organisation_value);
    }

    //unique_code_setter
    public static void set_unique_code(SharedPreferences pref, String unique_code) {
        // The empty-string default means an unset code reads as empty rather than null.
        pref.edit().putString(unique_code_key, unique_code).commit();
    }

    //unique_code_getter
    public static String get_unique_code(SharedPreferences pref) {
        return pref.getString(unique_code_key, unique_code_value);
    }

    //isbiometric_setter
    public static void set_isbiometric(SharedPreferences pref, boolean isbiometric) {
        pref.edit().putBoolean(isbiometric_key, isbiometric).commit();
    }

    //isbiometric_getter
    public static boolean get_isbiometric(SharedPreferences pref) {
        return pref.getBoolean(isbiometric_key, isbiometric_value);
    }

    //company_login_setter
    public static void set_company_login(SharedPreferences pref, boolean company_login) {
        pref.edit().putBoolean(companylogin_key, company_login).commit();
    }

    //company_login_getter
    public static boolean get_company_login(SharedPreferences pref) {
        return pref.getBoolean(companylogin_key, companylogin_value);
    }

    //user_login_setter
    public static void set_user_login(SharedPreferences pref, boolean user_login) {
        // Like every setter, this replaces any earlier value under the key rather than merging
        // with it.
        pref.edit().putBoolean(user_login_key, user_login).commit();
    }

    //user_login_getter
    public static boolean get_user_login(SharedPreferences pref) {
        return pref.getBoolean(user_login_key, user_login_value);
    }

    //mobile_domain_setter
    public static void set_mobile_domain(SharedPreferences pref, String mobile_domain) {
        // The domain is stored as given, with no trimming or validation here.
        pref.edit().putString(mobile_domain_key, mobile_domain).commit();
    }

    //mobile_domain_getter
    public static String get_mobile_domain(SharedPreferences pref) {
        // This returns an empty string until a domain is set.
        return pref.getString(mobile_domain_key, mobile_domain_value);
    }

}
