/*
 * Receives one value per call; scan results are sent here.
 */
package scanner;

/** Takes a value. */
public interface ValueHandler {

    void handle(Object value);
}
