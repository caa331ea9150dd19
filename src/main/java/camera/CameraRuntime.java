/*
 * Bundles the camera's shared parts: a worker thread started on construction, a camera registry,
 * the executor passed in, and a rotation tracker.
 */
package camera;

import android.content.Context;

import core.CameraRegistry;

import java.util.concurrent.Executor;

import runtime.LazyValue;

/** The camera's shared parts: worker thread, rotation tracker, registry and executor. */
public final class CameraRuntime {

    public final CameraWorker worker = new CameraWorker();

    public final LazyValue lazyTracker;

    public final CameraRegistry registry = new CameraRegistry();

    public final Executor executor;

    public CameraRuntime(Context context, Executor executor) {
        // Only a supplier is stored here; the RotationTracker is built from the captured context
        // by that supplier, handed to LazyValue.
        this.lazyTracker = new LazyValue(() -> new RotationTracker(context));
        this.executor = executor;
    }
}
