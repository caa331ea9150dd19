/*
 * Holds the completer that ends a surface output's close future once it is stored.
 */
package processing;

import completer.FutureCompleter;

/** Keeps the completer of a surface output's close future. */
public final class SurfaceOutputState {

    public FutureCompleter closeCompleter;
}
