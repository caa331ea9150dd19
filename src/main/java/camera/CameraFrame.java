/*
 * Pairs a camera image with its rotation info. close releases only the underlying image, since the
 * info holds nothing that needs closing.
 */
package camera;

/** A frame from the camera with its info. */
public final class CameraFrame {

    public final ImageProxy proxy;

    public final FrameInfo info;

    public CameraFrame(ImageProxy proxy, FrameInfo info) {
        this.proxy = proxy;
        this.info = info;
    }

    public void close() {
        this.proxy.close();
    }
}
