/*
 * Logging helpers for transport code. tagFor returns the tag unchanged, and debug builds its
 * message only when debug logging is on for that tag.
 */
package helpers;

import android.util.Log;

/** Logging of the transport code. */
public final class TransportLog {

    public static String tagFor(String tag) {
        return tag;
    }

    public static void error(String tag, String message, Throwable thrown) {
        Log.e(tagFor(tag), message, thrown);
    }

    public static void debug(String tag, String format, Object arg) {
        String logTag = tagFor(tag);
        // Checking isLoggable first skips String.format entirely when debug output is off.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }
}
