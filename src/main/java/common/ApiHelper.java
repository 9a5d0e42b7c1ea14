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
        format.setLenient(false);
        try {
            return date.length() == 10 && format.parse(date) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
