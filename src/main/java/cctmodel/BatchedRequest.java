package cctmodel;

import java.util.List;

/**
 * The log requests sent in one upload.
 */
public final class BatchedRequest {

    public final List logRequests;

    public BatchedRequest(List logRequests) {

        this.logRequests = logRequests;
    }
}
