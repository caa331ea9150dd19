/*
 * Keeps the read timeout and sets up the JSON encoding for upload batches.
 */
package transportbackend;

import arch.ValueMapper;

import cctmodel.BatchedRequest;

import collections.MapBuilders;

import java.util.HashMap;
import java.util.Map;

import jsonenc.EncoderConfig;

import pairs.ObjectPair;

import tuples.KeyValue;

/** Sends batches to the backend over HTTP, encoded as JSON. */
public final class HttpTransport {

    public final int readTimeout;

    public final ObjectPair encoders;

    public HttpTransport(int readTimeout) {
        this.readTimeout = readTimeout;
        Map objectEncoders = new HashMap();
        // A BatchedRequest encodes as an object with a single logRequest field holding its log
        // requests, for example {"logRequest":[{"source":"app"}]}.
        objectEncoders.put(BatchedRequest.class, (ValueMapper) request -> MapBuilders.mapOf(new KeyValue("logRequest", ((BatchedRequest) request).logRequests())));
        // The pair holds the encoder map itself and an EncoderConfig built from the same map.
        this.encoders = new ObjectPair(objectEncoders, new EncoderConfig(objectEncoders, new HashMap(), null, true));
    }
}
