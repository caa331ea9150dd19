/*
 * A callback that is handed a surface request to fill.
 */
package camera;

/** Supplies a surface to a request. */
public interface SurfaceSupplier {

    void provideSurface(SurfaceRequestData request);
}
