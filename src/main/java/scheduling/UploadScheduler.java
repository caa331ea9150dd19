/*
 * Sets an alarm on the elapsed-realtime clock that broadcasts an upload intent for one target to
 * this app's package. Unless force is set, an existing matching broadcast makes the call return
 * without setting a new alarm.
 */
package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import transport.TransportTarget;

/** Sets an alarm that asks the app to upload a target's events. */
public final class UploadScheduler {

    public final Context context;

    public UploadScheduler(Context context) {
        this.context = context;
    }

    /** Unless force, an alarm already set for the target stays. */
    public void schedule(TransportTarget target, int attemptNumber, boolean force) {
        // The data URI carries the backend name and priority, so target cct with priority 0 gives
        // upload:cct/0. Intents that differ only in the attemptNumber extra still match the same
        // PendingIntent.
        Intent intent = new Intent().setPackage(this.context.getPackageName()).setData(Uri.fromParts("upload", target.backendName() + "/" + target.priority(), null)).putExtra("attemptNumber", attemptNumber);
        // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists, so
        // a non-null result means one was already created for this target.
        if (!force && PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }
        // The trigger time is the current elapsed time, so the alarm is due at once.
        this.context.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }
}
