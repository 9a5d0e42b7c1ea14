package listener;

import app.complain.PersonName;

/**
 * The callback of the requests that answer with a person (an account holder, a remitter) besides
 * the result code and its message.
 */
public interface BeneficiaryListener {
    /**
     * person is null when the request did not succeed.
     */
    void onResult(String code, String message, PersonName person);
}
