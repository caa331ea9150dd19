/*
 * A query function applied to an open database. Kind 4 lists each distinct backend and priority
 * pair among transport contexts that at least one event refers to; every other kind returns null.
 */
package appcore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import arch.ValueMapper;

import java.util.ArrayList;
import java.util.List;

import transport.TransportTarget;

/** A function on the database; {@code kind} selects which. */
public record IndexedFunction(int kind) implements ValueMapper {

    @Override
    public Object map(Object value) {
        switch (this.kind) {

            // The distinct transport targets whose contexts have events.
            case 4: {

                List targets = new ArrayList();
                // A context with no events is left out, and two contexts sharing backend and
                // priority give a single target. Try-with-resources closes the cursor even if
                // building a target throws.
                try (Cursor cursor = ((SQLiteDatabase) value).rawQuery("SELECT DISTINCT backend_name, priority FROM transport_contexts WHERE _id IN (SELECT context_id FROM events)", null)) {
                    while (cursor.moveToNext()) {
                        targets.add(new TransportTarget(cursor.getString(0), cursor.getInt(1)));
                    }
                }
                return targets;
            }
        }
        return null;
    }
}
