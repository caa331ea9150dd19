/*
 * Receives either the result of a call or word that its method is unknown.
 */
package platform;

/** Takes the reply to a method call (the engine's). */
public interface ResultSink {

    void success(Object result);

    void notImplemented();
}
