/*
 * Holds a future's completer, which is stored here so that a caller can set it later.
 */
package processing;

import completer.FutureCompleter;

/** Keeps the completer of a future that is set later. */
public final class SettableResult {

    public FutureCompleter completer;
}
