package app.net;

import android.content.Context;

/**
 * Marks a payment request accepted; a success is reported as "ACCEPT".
 */
public class CreditRequestClient extends TaggedRequest {
    public static CreditRequestClient instance;

    public CreditRequestClient(Context c) {
        super(c, "ACCEPT");
    }

    /**
     * Created on the first call only; later calls return it and ignore their context.
     */
    public static CreditRequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new CreditRequestClient(context);
        }
        return instance;
    }
}
