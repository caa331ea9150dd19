/*
 * A process-wide map of named app instances, guarded by one lock. initialize adds the default
 * instance, and defaultInstance throws until initialize has run.
 */
package appcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app instances by name; the app registers "[DEFAULT]" at start. */
public final class AppRegistry {

    public static final Object LOCK = new Object();

    public static final Map INSTANCES = new HashMap();

    public static void initialize(Context context) {
        synchronized (LOCK) {
            // putIfAbsent keeps the first instance, so calling initialize again, for example on
            // each activity creation, leaves the existing one in place.
            INSTANCES.putIfAbsent("[DEFAULT]", new AppRegistry());
        }
    }

    public static AppRegistry defaultInstance() {
        synchronized (LOCK) {
            AppRegistry instance = (AppRegistry) INSTANCES.get("[DEFAULT]");
            if (instance == null) {
                throw new IllegalStateException("Default app is not initialized");
            }
            return instance;
        }
    }
}
