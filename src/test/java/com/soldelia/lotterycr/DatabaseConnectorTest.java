/*
 * Checks DatabaseConnector against the database of the application Robolectric builds. It covers
 * saving lotteries keyed by draw number, pruning to the newest twenty, and name-value variables.
 * It also covers the generic get and delete calls, and that lookups close what they open. Each
 * test works through its own connector.
 */
package com.soldelia.lotterycr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import dalvik.system.CloseGuard;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectorTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets a fresh connector on the
     * application context.
     */
    private final DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());

    @Test
    public void saveInsertsOrOverwritesByNumberAndPruneKeepsNewestTwenty() {
        // Both saves use number 7. The test expects the second save to replace the first row
        // rather than add one.
        db.save_lottery(new Lottery("Sorteo 7", 7, 1, 2, 3, 4, 5, 6));
        db.save_lottery(new Lottery("Sorteo 7 corregido", 7, 10, 20, 30, 40, 50, 60));

        Lottery saved = db.load_lottery(7);
        assertEquals("Sorteo 7 corregido", saved.getName());
        // The last constructor argument, 60, comes back as the third serial.
        assertEquals(60, saved.getThird_serial());
        assertEquals(1, db.get_all_lotteries().size());
        // A number never saved gives null from load_lottery and false from exist_lottery.
        assertNull(db.load_lottery(8));
        assertFalse(db.exist_lottery(8));

        // Draws 1 to 22 are saved. Draw 7 already exists and is overwritten, so 22 rows exist
        // before pruning.
        for (int n = 1; n <= 22; n++)
            db.save_lottery(new Lottery("Sorteo " + n, n, n, n, n, n, n, n));
        db.delete_old_lotteries();

        // The list is expected newest first by number. Of 22 rows, twenty are kept: index 0 is 22
        // and index 19 is 3, so only draws 1 and 2 are gone.
        Vector<Lottery> all = db.get_all_lotteries();
        assertEquals(20, all.size());
        assertEquals(22, all.get(0).getLottery_number());
        assertEquals(3, all.get(19).getLottery_number());
        assertTrue(db.exist_lottery(3));
        assertFalse(db.exist_lottery(2));
    }

    @Test
    public void variablesAreInsertedUpdatedAndDeletedByName() {
        // A name with no row gives back the default passed in.
        assertEquals("nunca", db.get_variable("last_update", "nunca"));
        assertFalse(db.exist_variable("last_update"));

        db.set_variable("last_update", "01-01-2026");
        // Setting the same name twice updates it in place, and the later value is read back.
        db.set_variable("last_update", "02-01-2026");
        assertEquals("02-01-2026", db.get_variable("last_update", "nunca"));

        db.delete_variable("last_update");
        assertFalse(db.exist_variable("last_update"));
    }

    @Test
    public void genericDeleteRemovesByRowIdAndByName() {
        db.save_lottery(new Lottery("Sorteo 1", 1, 1, 1, 1, 1, 1, 1));
        db.save_lottery(new Lottery("Sorteo 2", 2, 2, 2, 2, 2, 2, 2));
        String table = RuntimeEnvironment.getApplication().getString(R.string.table_lottery);
        String id = RuntimeEnvironment.getApplication().getString(R.string.ID);
        // The row id of draw 1 is fetched through the generic get. Its arguments are laid out like
        // SQLiteDatabase.query: not distinct, table, columns, selection and its argument, then
        // null grouping, having, order and limit.
        Vector<ContentValues> rows = db.get(false, table, new String[]{id}, "lottery_number = ?", new String[]{"1"}, null, null, null, null);

        // The id comes back as a string in ContentValues and is parsed to the long that delete
        // takes. Only draw 1 goes.
        db.delete(Long.parseLong(rows.get(0).getAsString(id)));
        assertFalse(db.exist_lottery(1));
        assertTrue(db.exist_lottery(2));

        // The overload taking a table deletes by the name Sorteo 2, with a null third argument.
        db.delete(table, "Sorteo 2", null);
        assertFalse(db.exist_lottery(2));
    }

    @Test
    public void lookupsCloseTheirCursors() {
        final Set<Throwable> unclosed = new HashSet<Throwable>();
        CloseGuard.Tracker previous = CloseGuard.getTracker();
        // CloseGuard reports each guarded resource when it opens and again when it closes. This
        // tracker keeps only the allocation sites still open, so anything the calls below leave
        // unclosed stays in the set.
        CloseGuard.setTracker(new CloseGuard.Tracker() {
            public void open(Throwable allocationSite) { unclosed.add(allocationSite); }
            public void close(Throwable allocationSite) { unclosed.remove(allocationSite); }
        });
        db.save_lottery(new Lottery("Sorteo 1", 1, 1, 1, 1, 1, 1, 1));
        db.get_all_lotteries();
        db.get_variable("last_update", "");
        // The earlier tracker is put back before asserting.
        CloseGuard.setTracker(previous);

        assertTrue(unclosed.isEmpty());
    }
}
