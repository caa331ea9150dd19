package metrics;

import java.util.List;

import tuples.KeyValue;

/** The dropped-event counters of one time window. */
public record ClientMetrics(KeyValue timeWindow, List sourceMetrics, Object globalMetrics, String namespace) {
}
