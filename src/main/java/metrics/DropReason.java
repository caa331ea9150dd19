/*
 * Gives each drop reason the number stored for it in the database.
 */
package metrics;

/** Why events were dropped, with the number that is stored. */
public enum DropReason {

    MESSAGE_TOO_OLD(1);

    public final int number;

    DropReason(int number) {
        this.number = number;
    }
}
