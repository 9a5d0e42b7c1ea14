package listener;

import app.complain.PersonName;
import session.SessionManager;

/**
 * The callback that hands a screen the refreshed store and person together with a result code
 * and its message.
 */
public interface SessionListener {
    /**
     * The refreshed store and its person arrive together with the code.
     */
    void onDataReceived(SessionManager session, PersonName person, String code, String message);
}
