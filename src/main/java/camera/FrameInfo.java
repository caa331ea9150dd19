package camera;

/** What is known of a frame: its rotation. */
public record FrameInfo(int rotationDegrees) {
}
