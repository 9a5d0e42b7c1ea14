package qr;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Builds the text of the user's QR code: the QR data the server gave the user (its prefix, such
 * as a pay link) followed by the profile JSON, Base64 (URL-safe) encoded.
 */
public class QrEncoder {
    /**
     * The output is one line, with '-' and '_' in place of '+' and '/', and padding kept. For
     * example, "{}" encodes as "e30=".
     */
    public static String encode(String qrData, String json) {
        return qrData + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
