package common;

import listener.ErrorListener;

/**
 * The app's constants: the server's address and endpoints, the request keys, the intent extra
 * keys and the messages that the screens show. One member per meaning.
 */
public class AppConstants {
    public static boolean DEBUG = false;

    /** The backend; the stand-in server of stubs/backend listens here when the app runs locally. */
    public static final String BASE_URL = "http://localhost:8089";

    // Endpoints
    public static final String TYPE_LOGIN = BASE_URL + "/api/login";
    public static final String PATH_VERIFY_OTP = BASE_URL + "/api/verifyotp";

    // Request keys and values
    public static final String HEADER_NAME = "client";
    public static final String HEADER_VALUE = "android";

    // Messages for the HTTP errors a request can meet
    public static final String MESSAGE_404 = "Oops! The requested page was not found.";
    public static final String MESSAGE_500 = "Oops! Something went wrong at the server.";
    public static final String MESSAGE_503 = "The service is unavailable right now. Please try again later.";
    public static final String MESSAGE_504 = "The server took too long to answer. Please try again.";
    public static final String MESSAGE_DEFAULT = "Something went wrong. Please try again.";

    // Listeners that one screen registers and another calls
    public static ErrorListener ERROR_LISTENER;
    // -- end --
}
