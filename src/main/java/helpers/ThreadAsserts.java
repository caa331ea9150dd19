/*
 * A guard that throws IllegalStateException when called off the main looper's thread, including
 * from threads with no looper.
 */
package helpers;

import android.os.Looper;

/** Checks which thread runs the code. */
public final class ThreadAsserts {

    public static void verify() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
