/*
 * A callback given a new future's completer to finish now or later; its return value is only a
 * label.
 */
package completer;

/** Takes the completer of a new future and returns a label for it. */
public interface FutureResolver {

    Object completeFuture(FutureCompleter completer);
}
