/*
 * A mutable holder whose public fields are filled in one at a time. build then passes them, in
 * this order, to a new ClientMetrics.
 */
package app.callback;

import java.util.List;

import metrics.ClientMetrics;

import tuples.KeyValue;

/** Collects the parts of a ClientMetrics. */
public final class MetricsBuilder {

    public KeyValue timeWindow;

    /**
     * Must already be a non-null mutable list, because callers append source entries to it before
     * build.
     */
    public List sourceMetrics;

    public Object globalMetrics;

    public String namespace;

    public ClientMetrics build() {
        return new ClientMetrics(this.timeWindow, this.sourceMetrics, this.globalMetrics, this.namespace);
    }
}
