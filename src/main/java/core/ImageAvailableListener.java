/*
 * A callback told which image source has a new frame, so one listener can serve several sources.
 */
package core;

/** Told when an image source has a new frame. */
public interface ImageAvailableListener {

    void onImageAvailable(ImageSource reader);
}
