package camera;

/**
 * What is known of a frame: its rotation.
 */
public final class FrameInfo {

    private final int rotationDegrees;

    public FrameInfo(int rotationDegrees) {

        this.rotationDegrees = rotationDegrees;
    }

    public int rotationDegrees() {

        return this.rotationDegrees;
    }
}
