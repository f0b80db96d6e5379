/*
 * Fills five static fields with the device's brand-model string, OS release, telephony identifiers
 * and Wi-Fi MAC address. getDeviceDetails must run with a valid Context before the fields are
 * read, or they stay null.
 */
package utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceDetails {
    public static String DEVICE_MODEL;
    public static String DEVICE_VERSION;
    public static String IMEI;
    public static String SIM_SERIAL;
    public static String MAC_ADDRESS;

    public static void getDeviceDetails(Context context) {
        // The brand and model are joined with a hyphen between them.
        DEVICE_MODEL = android.os.Build.BRAND.concat("-" + android.os.Build.MODEL);
        DEVICE_VERSION = Build.VERSION.RELEASE;
        TelephonyManager telmngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = telmngr.getDeviceId();
        SIM_SERIAL = telmngr.getSimSerialNumber();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        MAC_ADDRESS = wInfo.getMacAddress();
    }

}
