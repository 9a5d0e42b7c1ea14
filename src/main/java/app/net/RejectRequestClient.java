package app.net;

import android.content.Context;

/**
 * Marks a payment request rejected; a success is reported as "REJECT".
 */
public class RejectRequestClient extends TaggedRequest {
    public static RejectRequestClient instance;

    public RejectRequestClient(Context c) {
        super(c, "REJECT");
    }

    /**
     * The first Context wins; later calls get the same object, whose listener each send replaces.
     */
    public static RejectRequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new RejectRequestClient(context);
        }
        return instance;
    }
}
