package camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import scanner.ValueHandler;

/**
 * Follows the device's rotation and tells its observers when it changes.
 */
public final class RotationTracker {

    public final Object lock = new Object();

    public final Map observers = new HashMap();

    /** -1 while no rotation is known. */
    public int lastRotation = -1;

    public final OrientationEventListener listener;

    public RotationTracker(Context context) {

        this.listener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int orientation) {

                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rotation = (orientation + 45) / 90 % 4 * 90;

                synchronized (RotationTracker.this.lock) {

                    if (rotation == RotationTracker.this.lastRotation) {
                        return;
                    }
                    RotationTracker.this.lastRotation = rotation;

                    for (Object entry : RotationTracker.this.observers.entrySet()) {
                        ValueHandler observer = (ValueHandler) ((Map.Entry) entry).getKey();
                        ((Executor) ((Map.Entry) entry).getValue()).execute(() -> observer.handle(rotation));
                    }
                }
            }
        };
    }
}
