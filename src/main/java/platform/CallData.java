/*
 * Carries the name of the method that an engine call asks for.
 */
package platform;

/** A method call from the engine. */
public final class CallData {

    public final String method;

    public CallData(String method) {
        this.method = method;
    }
}
