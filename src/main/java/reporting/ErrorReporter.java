/*
 * Receives one error message as text on each call.
 */
package reporting;

/** Takes an error message. */
public interface ErrorReporter {

    void report(String message);
}
