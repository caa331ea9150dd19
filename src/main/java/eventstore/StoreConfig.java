/*
 * Immutable settings of the event store, holding a maximum event age in milliseconds.
 */
package eventstore;

/** Settings of the event store. */
public final class StoreConfig {

    public final long maxAgeMs;

    public StoreConfig(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }
}
