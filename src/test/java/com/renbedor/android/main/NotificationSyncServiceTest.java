package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.ScheduledJobs;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A resync broadcast (NotificationReceiver, NOTIFICATION_RE_SYNC) enqueues the background sync
 * (NotificationSyncService); run as the job engine runs it, it syncs the listed items, here the local database
 * upload, and logs the run as a background sync. Items that fail are posted in a notification whose Resync
 * sends them back the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScheduledJobs.KeptWork.class)
public class NotificationSyncServiceTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        ScheduledJobs.reset();
    }

    @Test
    public void resyncBroadcastRunsTheListInTheBackgroundAndUploadsTheLocalDatabase() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        ArrayList<SyncDataType> list = new ArrayList<>(Collections.singletonList(SyncDataType.LOCAL_DB_UPLOAD));
        main.sendBroadcast(new Intent(main, NotificationReceiver.class)
                .setAction(Constants.NOTIFICATION_RE_SYNC).putExtra("re_sync_list", list));
        settle(() -> true);

        assertEquals(Collections.singletonList("NotificationSyncService"), ScheduledJobs.run());
        List<String> uploads = server.received("UploadUserLocalDatabase/upload");
        assertEquals(1, uploads.size());
        // the database and the preferences go as files, named after the company
        assertTrue(uploads.get(0).contains("SQLite format 3"));
        assertTrue(uploads.get(0).contains("<map>"));
        assertTrue(uploads.get(0).contains("7_database_"));

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT functions, success_sync_count, failed_sync_count FROM sync_logs"
                + " WHERE sync_type = 4", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("[\"LOCAL_DB_UPLOAD\"]", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals(0, c.getInt(2));
        }
    }

    @Test
    public void failedItemsArePostedWithAResyncThatEnqueuesThemAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the server can't be reached any more
        ReflectionHelpers.<StandInServer>getField(server, "server").stop();
        ArrayList<SyncDataType> list = new ArrayList<>(Collections.singletonList(SyncDataType.LOCAL_DB_UPLOAD));
        main.sendBroadcast(new Intent(main, NotificationReceiver.class)
                .setAction(Constants.NOTIFICATION_RE_SYNC).putExtra("re_sync_list", list));
        settle(() -> true);
        ScheduledJobs.run();

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification failed = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.actions != null && main.getString(R.string.sync_btn_resync).contentEquals(n.actions[0].title)) failed = n;
        }
        assertNotNull(failed);
        assertEquals("0 out of 1 items synced successfully", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the user taps Resync: the failed items go back to the background sync
        failed.actions[0].actionIntent.send();
        settle(() -> true);
        assertEquals(Collections.singletonList("NotificationSyncService"), ScheduledJobs.run());
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT functions, failed_sync_function FROM sync_logs WHERE sync_type = 4", null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals("[\"LOCAL_DB_UPLOAD\"]", c.getString(0));
                assertEquals("[\"LOCAL_DB_UPLOAD\"]", c.getString(1));
            }
        }
    }
}
