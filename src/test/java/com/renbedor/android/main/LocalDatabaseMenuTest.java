package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The main shell's menu uploads the local database (when the login allows it) and imports one. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseMenuTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void uploadFromTheMenuSendsTheDatabaseWhenTheLoginAllowsIt() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // agent01's login allows it; a login that doesn't hides the item
        assertTrue(menu(main).findItem(R.id.action_upload_local_db).isVisible());
        main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit().putInt(Constants.PREF_UPLOAD_LOCAL_DB_SETTINGS, 0).commit();
        assertFalse(menu(main).findItem(R.id.action_upload_local_db).isVisible());
        main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                .putInt(Constants.PREF_UPLOAD_LOCAL_DB_SETTINGS, Constants.ALLOW_LOCAL_DB_UPLOAD).commit();

        shadowOf(main).clickMenuItem(R.id.action_upload_local_db);
        // after the speed check (a slow result asks to go on) the upload runs in SyncService
        List<String> ran = new ArrayList<>();
        settle(() -> {
            if (ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()) {
                ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                        .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            try {
                ran.addAll(StartedServices.run());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return ran.contains("SyncService");
        });
        List<String> uploads = server.received("UploadUserLocalDatabase/upload");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("local_sqlite_database"));
    }

    @Test
    public void importFromTheMenuRestoresTheDownloadedDatabase() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        File downloads = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        FileUtils.backupDatabase(main);
        FileUtils.backupSharedPreferences(main);
        Files.copy(FileUtils.backupDatabaseFile(main).toPath(), new File(downloads, "RenbedorDb.sqlite").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(FileUtils.backupSharedPreferencesFile(main).toPath(), new File(downloads, "renbedor.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        File installed = main.getDatabasePath("RenbedorDb.sqlite");
        long saved = count(installed);
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("DELETE FROM products");

        shadowOf(main).clickMenuItem(R.id.action_import_db);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        assertTrue(saved > 0);
        assertEquals(saved, count(installed));
        // the app's own helper reads the imported file, not the one it had open
        assertEquals(saved, DatabaseUtils.queryNumEntries(RenbedorDatabase.getInstance(main).getReadableDatabase(), "products"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static android.view.Menu menu(MainActivity main) {
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    private static long count(File db) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(d, "products");
        } finally {
            d.close();
        }
    }
}
