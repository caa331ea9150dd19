/*
 * Pairs the event store with the upload scheduler; the test shows that its work sets one alarm per
 * target that has events.
 */
package scheduling;

import eventstore.EventRepository;

/** The store and the scheduler that start the uploads. */
public final class WorkInitializer {

    public final EventRepository store;

    public final UploadScheduler scheduler;

    public WorkInitializer(EventRepository store, UploadScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
