package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a partial wake lock for an intent until its work completes.
 */
public final class IntentCompletion {

    private static final String EXTRA_WAKE_LOCK_ID = "app.callback.wakelock";

    private static final Map HELD = new HashMap();

    private static int nextId = 1;

    public static void acquire(Context context, Intent intent) {

        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:intent");

        synchronized (HELD) {
            int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            wakeLock.acquire();
            HELD.put(id, wakeLock);
        }
    }

    /** An intent with no wake lock held for it is left alone. */
    public static void complete(Intent intent) {

        PowerManager.WakeLock wakeLock;
        synchronized (HELD) {
            wakeLock = (PowerManager.WakeLock) HELD.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
