/*
 * Holds the Play services version code that installed packages are compared against.
 */
package playservices;

/** The Play services version the app needs. */
public final class ServicesConstants {

    public static final int REQUIRED_VERSION = 12451000;
}
