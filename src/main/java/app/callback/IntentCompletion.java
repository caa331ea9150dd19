/*
 * Pairs acquire and complete. acquire takes a partial wake lock, tags the intent with a new
 * integer id and keeps the lock under that id. complete later reads the id back and releases that
 * lock.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/** Holds a partial wake lock for an intent, marked with its id, until its work completes. */
public final class IntentCompletion {

    /**
     * Maps each id to its held lock. Both methods are static synchronized, so the map and the
     * counter change together.
     */
    private static final Map HELD = new HashMap();

    private static int nextId = 1;

    public static synchronized void acquire(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:intent");
        wakeLock.acquire();
        intent.putExtra("wakeLockId", nextId);
        HELD.put(nextId++, wakeLock);
    }

    public static synchronized void complete(Intent intent) {
        // remove means a second complete for the same intent finds nothing. An intent without the
        // extra reads 0, which acquire never hands out because ids start at 1.
        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) HELD.remove(intent.getIntExtra("wakeLockId", 0));
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
