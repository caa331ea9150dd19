/*
 * Receives an error message; failed scans are reported here.
 */
package scanner;

/** Takes an error message. */
public interface ErrorCallback {

    void onError(String message);
}
