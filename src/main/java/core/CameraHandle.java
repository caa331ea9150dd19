/*
 * A camera held in the registry; release returns a future for that release.
 */
package core;

import listenable.ObservableFuture;

/** A camera that the registry holds until it is released. */
public interface CameraHandle {

    ObservableFuture release();
}
