/*
 * Chooses between the two frame-scan rates that the scanner controller supports.
 */
package scanconfig;

/** How often frames are scanned. */
public enum DetectionSpeed {

    NORMAL,

    UNRESTRICTED
}
