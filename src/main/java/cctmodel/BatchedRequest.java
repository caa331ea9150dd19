package cctmodel;

import java.util.List;

/** The log requests sent in one upload. */
public record BatchedRequest(List logRequests) {
}
