package common;

import android.content.Context;

import com.evleza.R;

/** The titles of the Eko result codes: "0" is a verified account; another code shows as it is. */
public class ResponseMessages {
    public static String getMessage(Context context, String code) {
        // Any other code, null included, is returned unchanged.
        return "0".equals(code) ? context.getString(R.string.eko_verified) : code;
    }
}
