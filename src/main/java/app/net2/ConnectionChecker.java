/*
 * Reports whether the device has a connected Wi-Fi or mobile network by asking the system
 * ConnectivityManager. Each call refreshes the three public fields. Any exception, such as one
 * from a null NetworkInfo, is logged in debug builds and yields false.
 */
package app.net2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import common.AppConstants;

public class ConnectionChecker {

    public ConnectivityManager manager;
    public NetworkInfo wifiInfo;
    public NetworkInfo mobileInfo;


    public Boolean isOnline(Context context) {
        try {
            manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            if (AppConstants.DEBUG) {
                Log.e("CheckConnectivity: ", e.getMessage());
            }
        }
        // Reached when neither network is connected or when the lookup threw.
        return false;
    }
}
