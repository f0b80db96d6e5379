/*
 * Reads device and environment facts through the Context kept from the constructor: the serving
 * cell's identifiers, whether one fixed package is installed, and the display size.
 * cellTowerLocation always returns four strings and falls back to zeros. getScreenResolution
 * records both width and height in fields but returns only the height.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Utilities {

    int width,height;
    Context cx;
    private Display display;
    private String deviceResolution;

    public Utilities(Context ctx) {

        // Every method uses this context, so it must not be null.
        cx=ctx;
    }



    public ArrayList<String> cellTowerLocation()
    {
        // The result holds, in order, the cell ID, the location area code, the MCC and the MNC.
        ArrayList<String> cellTowerParameters =new ArrayList<>();
        cellTowerParameters.clear();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager.getSimState()!= TelephonyManager.SIM_STATE_ABSENT) {
                // A non-GSM location throws ClassCastException and a null location throws
                // NullPointerException, and both fall to the catch blocks. All reads finish before
                // the first add, so a failure leaves the list empty.
                GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                int cellid = cellLocation.getCid();
                int lac = cellLocation.getLac();
                telephonyManager.getNetworkType();
                String networkOperator = telephonyManager.getNetworkOperator();
                telephonyManager.getNetworkType();

                // The operator string starts with the three-digit MCC, and the rest is the MNC. A
                // five-character string splits into three and two characters, while one shorter
                // than three characters throws StringIndexOutOfBoundsException, caught below as
                // IndexOutOfBoundsException.
                String mcc = networkOperator.substring(0, 3);
                String mnc = networkOperator.substring(3);

                cellTowerParameters.add(String.valueOf(cellid));
                cellTowerParameters.add(String.valueOf(lac));
                cellTowerParameters.add(mcc);
                cellTowerParameters.add(mnc);
            }
            else{
                Log.d("Info", "no sim card in the phone");
                cellTowerParameters.add("0");
                cellTowerParameters.add("0");
                cellTowerParameters.add("0");
                cellTowerParameters.add("0");
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any caught failure reaches here with an empty list, which gets the same four zeros as
        // the no-SIM branch.
        if(cellTowerParameters.isEmpty()==true)
        {
            cellTowerParameters.add("0");
            cellTowerParameters.add("0");
            cellTowerParameters.add("0");
            cellTowerParameters.add("0");
        }
        return  cellTowerParameters;
    }


    public boolean isPackageExisted() {
            PackageManager pm=cx.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            // This is a linear scan over every installed application that stops at the first name
            // match.
            for (ApplicationInfo packageInfo : packages) {
                if(packageInfo.packageName.equals("competent.groove.feetport"))
                {
                    return  true;
                }
            }
            return false;

    }


    public int getScreenResolution()
    {
        // Display.getSize exists from API 13, so older versions use getWidth and getHeight.
        if((Build.VERSION.SDK_INT>12))
        {
            WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            Point size2 = new Point();
            display.getSize(size2);
            width = size2.x;
            height = size2.y;
        }
        else {
            WindowManager wm1 = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
            display = wm1.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        return height;
    }

}
