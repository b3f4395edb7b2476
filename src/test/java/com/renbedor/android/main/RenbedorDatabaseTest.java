package com.renbedor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenbedorDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RenbedorDatabase.resetDatabase(context);
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void freshDatabaseGetsTheWholeSchemaAtTheCurrentVersion() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        assertEquals(252, db.getVersion());
        assertTrue(hasTable(db, "user_details"));
        assertTrue(hasTable(db, "sync_logs"));
        assertTrue(hasTable(db, "booking_account_order_items_temp"));
    }
}
