/*
 * Camera controls that can also set a zoom ratio.
 */
package core;

/** Camera controls that can zoom. */
public interface ZoomController extends ControlHandle {

    void setZoomRatio(float ratio);
}
