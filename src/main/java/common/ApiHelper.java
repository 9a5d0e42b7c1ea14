package common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small checks the forms share.
 */
public class ApiHelper {
    public final Context context;

    public ApiHelper(Context context) {
        this.context = context;
    }

    /** True for a real calendar date written yyyy-MM-dd (the form the server keeps). */
    public boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        // Strict parsing: a 30th of February is rejected instead of rolled over.
        format.setLenient(false);
        try {
            // The length check refuses short forms such as one-digit months and trailing text the
            // parser would skip.
            return date.length() == 10 && format.parse(date) != null;
        } catch (Exception e) {
            // A null or unparseable date gives false.
            return false;
        }
    }

    /** True when the device's location (GPS) is switched on. */
    public static boolean isLocationSet(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }
}
