/*
 * Runs one of three small actions, chosen by kind. It can hand a blocking messaging token to a
 * task source, drop a released camera from a registry's releasing set, or complete a future with
 * null. Both fields are cast inside each case, so the kind must match the types stored in first
 * and second.
 */
package actions;

import camera.CameraRuntime;

import com.google.firebase.messaging.FirebaseMessaging;

import completer.FutureCompleter;

import core.CameraRegistry;

import tasks.TaskSource;

/** A runnable over two values; {@code kind} selects the behaviour. */
public record PairRunnable(Object first, int kind, Object second) implements Runnable {

    @Override
    public void run() {
        switch (this.kind) {

            // Fetches the token synchronously on the calling thread. Any exception from the fetch
            // goes to the task source as a failure instead of escaping run.
            case 2: {

                TaskSource source = (TaskSource) this.second;
                try {
                    source.complete(((FirebaseMessaging) this.first).blockingGetToken());
                } catch (Exception e) {
                    source.fail(e);
                }
                return;
            }

            // The last camera released completes the registry's deinit future.
            case 12: {

                CameraRegistry registry = (CameraRegistry) this.first;
                // The releasing set and the deinit pair are shared with other threads, so they are
                // read and changed only under the registry lock.
                synchronized (registry.lock) {
                    registry.releasing.remove(this.second);
                    if (registry.releasing.isEmpty()) {
                        registry.deinitCompleter.set(null);
                        // Both deinit fields are cleared after the future completes, so a later
                        // deinit starts with a new pair.
                        registry.deinitCompleter = null;
                        registry.deinitFuture = null;
                    }
                }
                return;
            }

            // Completes the completer with null; this only signals that something finished.
            case 5:

                ((FutureCompleter) this.second).set(null);
                return;
        }
    }
}
