package appcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app instances, by name; "[DEFAULT]" is the one the app registers at start.
 */
public final class AppRegistry {

    public static final Object LOCK = new Object();

    public static final Map INSTANCES = new HashMap();

    private static final String DEFAULT_NAME = "[DEFAULT]";

    public final String name;

    public final Context context;

    private AppRegistry(String name, Context context) {

        this.name = name;

        this.context = context;
    }

    public static AppRegistry initialize(Context context) {

        synchronized (LOCK) {
            AppRegistry instance = (AppRegistry) INSTANCES.get(DEFAULT_NAME);
            if (instance == null) {
                instance = new AppRegistry(DEFAULT_NAME, context.getApplicationContext());
                INSTANCES.put(DEFAULT_NAME, instance);
            }
            return instance;
        }
    }

    public static AppRegistry defaultInstance() {

        synchronized (LOCK) {
            AppRegistry instance = (AppRegistry) INSTANCES.get(DEFAULT_NAME);
            if (instance == null) {
                throw new IllegalStateException("Default app is not initialized in this process");
            }
            return instance;
        }
    }
}
