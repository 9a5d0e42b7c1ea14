package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which is not served here. fetchAndActivate reads the values
 * from the settings file stubs/config/remote_config.properties (on the classpath), the way the
 * service would serve them; until then getString answers the defaults.
 */
public class RemoteConfig {
    public static final String SETTINGS = "/config/remote_config.properties";
    public static RemoteConfig instance;
    public RemoteConfigSettings settings;
    public final Map<String, String> defaults = new HashMap<>();
    public final Map<String, String> active = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only stored and never read here, so a minimum fetch interval has no effect,
     * unlike Firebase Remote Config, which throttles fetches by it.
     */
    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public Task<Boolean> fetchAndActivate() {
        try (InputStream in = RemoteConfig.class.getResourceAsStream(SETTINGS)) {
            if (in == null) {
                return Tasks.forException(new Exception("no remote config at " + SETTINGS));
            }
            Properties fetched = new Properties();
            fetched.load(in);
            boolean changed = false;
            // Keys missing from the file stay active in this stub, whereas Firebase activation
            // replaces the whole active set with the fetched one.
            for (String key : fetched.stringPropertyNames()) {
                changed |= !fetched.getProperty(key).equals(active.put(key, fetched.getProperty(key)));
            }
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
