/*
 * Thin wrappers that pass tag and text straight to the platform log at debug or warning level.
 */
package helpers;

import android.util.Log;

/** Logging of the camera code. */
public final class CameraLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
