/*
 * A callback given whether the engine handled a key event, reduced to a boolean.
 */
package core;

/** Takes whether the engine handled a key event. */
public interface ReplyTarget {

    void deliver(boolean handled);
}
