/*
 * Keeps the event store that its upload work runs against.
 */
package scheduling;

import eventstore.EventRepository;

/** Runs the uploads from its event store. */
public final class UploadRunner {

    public final EventRepository eventStore;

    public UploadRunner(EventRepository eventStore) {
        this.eventStore = eventStore;
    }
}
