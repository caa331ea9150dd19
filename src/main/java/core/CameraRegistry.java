/*
 * Shared camera bookkeeping. PairRunnable changes the releasing set and the deinit pair while
 * holding lock.
 */
package core;

import completer.FutureCompleter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import listenable.ObservableFuture;

/** The cameras by id, and those still being released. */
public final class CameraRegistry {

    public final Object lock = new Object();

    public final Map cameras = new HashMap();

    public final Set releasing = new HashSet();

    /**
     * Set while a deinit is pending, and cleared together with deinitCompleter when the releasing
     * set becomes empty.
     */
    public ObservableFuture deinitFuture;

    public FutureCompleter deinitCompleter;
}
