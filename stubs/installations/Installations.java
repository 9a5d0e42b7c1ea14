package installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Installations, which is not served here: the installation id is one that
 * this stand-in makes once per process.
 */
public class Installations {
    public static Installations instance;
    public String id;

    public static synchronized Installations getInstance() {
        if (instance == null) {
            instance = new Installations();
        }
        return instance;
    }

    public Task<String> getId() {
        if (id == null) {
            // Unlike Firebase's, it changes each restart.
            id = UUID.randomUUID().toString();
        }
        return Tasks.forResult(id);
    }
}
