package eventstore;

/** Marks a store that holds events. */
public interface EventRepository {
}
