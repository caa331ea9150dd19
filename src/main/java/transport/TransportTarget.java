package transport;

/** A backend that events are uploaded to, with its priority. */
public record TransportTarget(String backendName, int priority) {
}
