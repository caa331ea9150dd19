/*
 * Holds a requested resolution and, once supply is called, the surface plus the executor and
 * callback that should get it back. invalidate returns the surface to that callback on that
 * executor, so it has effect only after supply.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import surfaces.SurfaceCallback;

/** A request for a surface of a given size, and the surface supplied to it. */
public final class SurfaceRequestData {

    public final Size resolution;

    public Surface surface;

    public Executor executor;

    public SurfaceCallback callback;

    public SurfaceRequestData(Size resolution) {
        this.resolution = resolution;
    }

    public void supply(Surface surface, Executor executor, SurfaceCallback callback) {
        this.surface = surface;
        this.executor = executor;
        this.callback = callback;
    }

    public void invalidate() {
        if (this.callback != null) {
            // Before supply, callback is null and invalidate does nothing. The lambda reads
            // surface and callback when it runs, not when it is scheduled, and each call schedules
            // another run.
            this.executor.execute(() -> this.callback.accept(this.surface));
        }
    }
}
