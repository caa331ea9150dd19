/*
 * A callback that receives the engine's reply object for a key event it was sent.
 */
package channel;

/** Receives the reply to a key event sent to the engine. */
public interface ReplyCallback {

    void onKeyEventReply(Object reply);
}
