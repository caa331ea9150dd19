/*
 * For kind 0, fetches the HMS push token for the handler's activity on the calling background
 * thread, then reports it on the main thread through the result sink.
 */
package hms;

import app.callback.PushTokenHandler;

import collections.MapBuilders;

import com.huawei.hms.aaid.HmsInstanceId;

import platform.ResultSink;

import tasks.TaskThreads;

import tuples.KeyValue;

/** Fetches the HMS push token off the main thread; {@code kind} selects the behaviour. */
public record HmsTokenTask(PushTokenHandler handler, int kind, ResultSink result) implements Runnable {

    @Override
    public void run() {
        switch (this.kind) {

            case 0: {

                String token;
                try {
                    token = HmsInstanceId.getInstance(this.handler.activity).getToken();
                } catch (Exception e) {
                    // Any exception from the token fetch is treated as having no token.
                    token = null;
                }
                // A null or empty token gives a null reply; otherwise the reply is an ordered map
                // with provider hms followed by the token.
                Object reply = token == null || token.isEmpty() ? null : MapBuilders.mapOf(new KeyValue("provider", "hms"), new KeyValue("token", token));
                // The result sink is called from the main thread, once per kind 0 run.
                TaskThreads.MAIN.execute(() -> this.result.success(reply));
                return;
            }
        }
    }
}
