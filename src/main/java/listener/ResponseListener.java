package listener;

/**
 * The one callback of every request class: a result code ("SUCCESS", "FAILED", "ERROR", or the
 * request's own tag) and the message that goes with it.
 */
public interface ResponseListener {
    /**
     * The code, not the message, tells the outcome.
     */
    void onResult(String code, String message);
}
