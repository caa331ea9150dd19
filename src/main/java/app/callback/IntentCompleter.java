/*
 * Pairs an intent with a task source that a kind 1 dispatcher completes with null.
 */
package app.callback;

import android.content.Intent;

import tasks.TaskSource;

public final class IntentCompleter {

    public final TaskSource completionSource = new TaskSource();

    public final Intent intent;

    public IntentCompleter(Intent intent) {

        this.intent = intent;
    }

}
