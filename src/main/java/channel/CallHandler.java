/*
 * Handles a channel method call; the answer goes to the result sink instead of being returned.
 */
package channel;

import platform.CallData;
import platform.ResultSink;

/** Handles a method call that the engine sends over a channel. */
public interface CallHandler {

    void onMethodCall(CallData call, ResultSink result);
}
