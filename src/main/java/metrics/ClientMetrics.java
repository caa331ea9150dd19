package metrics;

import java.util.List;

import tuples.KeyValue;

/**
 * The dropped-event counters of one time window.
 */
public final class ClientMetrics {

    public static final int TYPE_CODE = 1;

    public final KeyValue timeWindow;

    public final List sourceMetrics;

    public final Object globalMetrics;

    public final String namespace;

    public ClientMetrics(KeyValue timeWindow, List sourceMetrics, Object globalMetrics, String namespace) {

        this.timeWindow = timeWindow;

        this.sourceMetrics = sourceMetrics;

        this.globalMetrics = globalMetrics;

        this.namespace = namespace;
    }
}
