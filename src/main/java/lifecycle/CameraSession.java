/*
 * An open camera session that exposes its control handle.
 */
package lifecycle;

import core.ControlHandle;

/** An open camera session. */
public interface CameraSession {

    ControlHandle control();
}
