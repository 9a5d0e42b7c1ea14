package config;

/**
 * Stand-in for Firebase Remote Config's settings, which are not served here: holds the minimum
 * fetch interval the app asks for.
 */
public class RemoteConfigSettings {
    public final long minimumFetchInterval;

    public RemoteConfigSettings(long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    public static class Builder {
        public long minimumFetchInterval = 43200;

        public Builder setMinimumFetchInterval(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchInterval);
        }
    }
}
