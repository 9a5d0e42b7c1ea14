package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's timestamps ("yyyy-MM-dd HH:mm:ss") and writes them for display.
 */
public class DateUtil {
    public static Date parseDate(String text) throws ParseException {
        // Each call builds its own formatter because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text);
    }

    public static String formatDate(Date date) {
        // Example: "2024-05-02 10:30:00" is shown as "02 May 2024, 10:30 AM".
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
    }
}
