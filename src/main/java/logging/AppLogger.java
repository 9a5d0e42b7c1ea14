package logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's crash logger: what the screens report goes to Firebase Crashlytics, a message as a
 * log line and a Throwable as a non-fatal exception.
 */
public class AppLogger {
    public static AppLogger instance;

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public static AppLogger getLogger() {
        return getInstance();
    }

    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public void logError(String message) {
        log(message);
    }

    public void error(String message) {
        log(message);
    }

    public void setTag(String tag) {
        log(tag);
    }

    public void log(Throwable throwable) {
        recordException(throwable);
    }

    public void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void logException(Throwable throwable) {
        recordException(throwable);
    }

    public void exception(Throwable throwable) {
        recordException(throwable);
    }
}
