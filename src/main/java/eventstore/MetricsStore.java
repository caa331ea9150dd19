package eventstore;

/** Marks a store that holds the dropped-event counters. */
public interface MetricsStore {
}
