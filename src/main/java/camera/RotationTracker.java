/*
 * Turns raw orientation angles into one of four rotations. It notifies each registered observer on
 * that observer's own executor, and only when the rotation changes. lock guards both the observer
 * map and lastRotation.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import scanner.ValueHandler;

/** Follows the device's rotation and tells its observers (ValueHandler to Executor) when it changes. */
public final class RotationTracker {

    public final Object lock = new Object();

    public final Map observers = new HashMap();

    /** 0, 90, 180 or 270; -1 while no rotation is known. */
    public int lastRotation = -1;

    public final OrientationEventListener listener;

    public RotationTracker(Context context) {
        this.listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest multiple of 90: 44 gives 0, 45 gives 90, 314 gives
                    // 270, and 315 gives 360, which % 4 wraps back to 0.
                    rotate((orientation + 45) / 90 % 4 * 90);
                }
            }
        };
    }

    private void rotate(int rotation) {
        synchronized (this.lock) {
            // Repeated readings that round to the same rotation produce no callbacks.
            if (rotation != this.lastRotation) {
                this.lastRotation = rotation;
                // Each observer's handler is only scheduled here; it runs later on its executor,
                // not under the lock, with the rotation captured at this moment.
                this.observers.forEach((observer, executor) -> ((Executor) executor).execute(() -> ((ValueHandler) observer).handle(rotation)));
            }
        }
    }
}
