/*
 * Exposes the scanner controller as a field that callers set directly.
 */
package scanner;

/** Holds the scanner's controller. */
public class ScannerPlugin {

    public ScannerController controller;
}
