package api;

import android.content.Context;

/** The Eko add-beneficiary call: the same request as IfscApiClient, whose getInstance it uses. */
public class BeneficiaryApiClient extends IfscApiClient {
    /**
     * Uses the same "BANK" tag as IfscApiClient.
     */
    public BeneficiaryApiClient(Context context) {
        super(context);
    }
}
