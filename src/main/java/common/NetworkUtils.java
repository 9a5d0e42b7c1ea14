package common;

import app.net2.ConnectionChecker;

/**
 * The app's one network check: NetworkUtils.connectivityHelper.isOnline(context).
 */
public class NetworkUtils {
    /**
     * One shared checker for the whole app, made when the class loads.
     */
    public static final ConnectionChecker connectivityHelper = new ConnectionChecker();
}
