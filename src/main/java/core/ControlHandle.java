package core;

/** The controls of an open camera session. */
public interface ControlHandle {
}
