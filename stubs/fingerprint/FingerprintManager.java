/*
 * The builders here accept a context, an activity, prompt text and a fallback flag but keep none
 * of them, and authenticate calls only onError, never onResult.
 */
package fingerprint;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the fingerprint reader library (a Goldfinger-like API), which is not served here:
 * this device reports no fingerprint hardware, so isAvailable() is false and authenticate answers
 * an error.
 */
public class FingerprintManager {

    public boolean isAvailable() {
        return false;
    }

    public void authenticate(PromptInfo info, AuthCallback callback) {
        callback.onError(new Exception("No fingerprint hardware"));
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setUseFallback(boolean useFallback) {
            return this;
        }

        public FingerprintManager build() {
            return new FingerprintManager();
        }
    }

    public interface AuthCallback {
        void onResult(AuthResult result);

        void onError(Exception exception);
    }

    public static class AuthResult {
        public String getStatus() {
            return "";
        }

        public String getMessage() {
            return "";
        }
    }

    public static class PromptInfo {
        public static class PromptBuilder {
            public PromptBuilder(Activity activity) {
            }

            public PromptBuilder setTitle(String title) {
                return this;
            }

            public PromptBuilder setDescription(String description) {
                return this;
            }

            public PromptBuilder setNegativeButtonText(String text) {
                return this;
            }

            public PromptInfo build() {
                return new PromptInfo();
            }
        }
    }
}
