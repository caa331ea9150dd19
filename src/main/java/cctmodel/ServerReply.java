/*
 * Parses an upload reply body as one JSON object and keeps only the wait before the next request.
 */
package cctmodel;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's reply to an upload. */
public final class ServerReply {

    public final long nextRequestMillis;

    public ServerReply(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }

    public static ServerReply parse(BufferedReader reader) throws IOException, JSONException {
        // All lines are joined with newlines so a multi-line body still parses. A body that is not
        // a JSON object throws JSONException.
        JSONObject reply = new JSONObject(reader.lines().collect(Collectors.joining("\n")));
        // A missing nextRequestWaitMillis field yields 0.
        return new ServerReply(reply.optLong("nextRequestWaitMillis", 0L));
    }
}
