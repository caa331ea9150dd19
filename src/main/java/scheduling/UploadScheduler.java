package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import transport.TransportTarget;

/**
 * Sets an alarm that asks the app to upload a target's events.
 */
public final class UploadScheduler {

    public final Context context;

    public UploadScheduler(Context context) {

        this.context = context;
    }

    /** Unless force, an alarm already set for the target stays. */
    public void schedule(TransportTarget target, int attemptNumber, boolean force) {

        Uri data = new Uri.Builder().scheme("upload").appendQueryParameter("backendName", target.backendName).appendQueryParameter("priority", String.valueOf(target.priority)).build();

        Intent intent = new Intent().setPackage(this.context.getPackageName()).setData(data).putExtra("attemptNumber", attemptNumber);

        if (!force && PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }

        AlarmManager alarms = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }
}
