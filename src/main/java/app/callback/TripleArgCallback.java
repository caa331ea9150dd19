/*
 * By kind, this callback either releases a scanned camera frame when a pending task completes, or
 * folds a cursor of dropped-event counters into ClientMetrics. The three values are cast per kind,
 * so the map and builder given for kind 5 are shared and filled as rows are read.
 */
package app.callback;

import android.database.Cursor;
import android.database.DatabaseUtils;

import arch.ValueMapper;

import camera.CameraFrame;

import eventstore.SqlEventStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ObjectRef;

import scanner.ScannerController;

import tasks.CompleteListener;
import tasks.PendingTask;

import tuples.KeyValue;

/** A callback over three values; {@code kind} selects the behaviour. */
public record TripleArgCallback(Object first, Object second, Object third, int kind) implements CompleteListener, ValueMapper {

    @Override
    public void onComplete(PendingTask task) {
        switch (this.kind) {

            case 1:

                // The flag, reference and frame captured at creation go straight to the scanner's
                // release routine.
                ScannerController.releaseImage((AtomicBoolean) this.first, (ObjectRef) this.second, (CameraFrame) this.third);
                return;
        }
    }

    @Override
    public Object map(Object value) {
        switch (this.kind) {

            case 5: {

                Cursor cursor = (Cursor) value;
                SqlEventStore store = (SqlEventStore) this.first;
                Map bySource = (Map) this.second;
                MetricsBuilder builder = (MetricsBuilder) this.third;
                // Each row holds a log source, a reason number and a count, in columns 0, 1 and 2.
                while (cursor.moveToNext()) {
                    String source = cursor.getString(0);
                    List counts = (List) bySource.get(source);
                    // The first row for a source creates its list and registers it in both the map
                    // and the builder, so later rows for that source append to the same list. For
                    // example, rows (a,1,3), (a,2,5), (b,1,1) give a with [(1,3),(2,5)] and b with
                    // [(1,1)].
                    if (counts == null) {
                        counts = new ArrayList();
                        bySource.put(source, counts);
                        builder.sourceMetrics.add(new KeyValue(source, counts));
                    }
                    counts.add(new KeyValue(cursor.getInt(1), cursor.getLong(2)));
                }
                builder.namespace = store.packageName;
                // The table holds the single row written when the database was created, so the
                // time window starts at the stored last upload.
                long lastUpload = DatabaseUtils.longForQuery(store.database(), "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", null);
                // The window ends at the store clock's current time.
                builder.timeWindow = new KeyValue(lastUpload, store.clock.millis());
                return builder.build();
            }
        }
        // Kinds without a mapping return null.
        return null;
    }
}
