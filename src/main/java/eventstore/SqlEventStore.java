/*
 * An SQLite helper for the events database. It holds transport contexts, queued events,
 * dropped-event counters per source and reason, and one row with the last metrics upload time.
 * query runs a function on the writable database, readCursor runs one on a cursor and then closes
 * it, and recordDropped adds to a counter.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import arch.ValueMapper;

import java.time.Clock;

import metrics.DropReason;

/** The events waiting for upload and the counters of dropped ones, in SQLite. */
public final class SqlEventStore extends SQLiteOpenHelper implements EventRepository, MetricsStore {

    public final Clock clock;

    public final StoreConfig config;

    public final String packageName;

    public SqlEventStore(Context context, Clock clock, StoreConfig config) {
        // Opens schema version 1 with no upgrade steps; the null cursor factory means the default
        // one is used.
        super(context, "events.db", null, 1);
        this.clock = clock;
        this.config = config;
        this.packageName = context.getPackageName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id), transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        // The composite key keeps one counter per log source and reason, which the upsert in
        // recordDropped relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        // Seeds the only row of this table with the creation time, so the first metrics window
        // starts when the database was made.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{this.clock.millis()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase database() {
        // The first call opens or creates the database file, running onCreate at that point, so it
        // can block on disk work.
        return getWritableDatabase();
    }

    public Object query(ValueMapper function) {
        return function.map(database());
    }

    public static Object readCursor(Cursor cursor, ValueMapper function) {
        try {
            // The finally block closes the cursor even if the function throws, so the function
            // must not keep the cursor.
            return function.map(cursor);
        } finally {
            cursor.close();
        }
    }

    public void recordDropped(int count, DropReason reason, String logSource) {
        // This is an upsert. A new source and reason pair stores count, while an existing pair
        // adds to its total: counts 3 then 2 for the same pair leave 5.
        database().execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?) ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count", new Object[]{logSource, reason.number, count});
    }
}
