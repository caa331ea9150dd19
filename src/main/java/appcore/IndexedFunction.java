package appcore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import arch.ValueMapper;

import eventstore.SqlEventStore;

import java.util.ArrayList;
import java.util.List;

import transport.TransportTarget;

/**
 * A function on the database; {@code kind} selects which.
 */
public final class IndexedFunction implements ValueMapper {

    public final int kind;

    public IndexedFunction(int kind) {

        this.kind = kind;
    }

    @Override
    public Object map(Object value) {

        switch (this.kind) {

            // The distinct transport targets whose contexts have events.
            case 4: {

                Cursor cursor = ((SQLiteDatabase) value).rawQuery("SELECT DISTINCT backend_name, priority FROM transport_contexts WHERE _id IN (SELECT context_id FROM events)", new String[0]);

                return SqlEventStore.readCursor(cursor, rows -> {
                    List targets = new ArrayList();
                    while (cursor.moveToNext()) {
                        targets.add(new TransportTarget(cursor.getString(0), cursor.getInt(1)));
                    }
                    return targets;
                });
            }
        }
        return null;
    }
}
