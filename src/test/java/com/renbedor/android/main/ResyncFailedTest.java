package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.After;
import server.StandInServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The result dialog of a sync with failed items resyncs just those items (SyncStateReceiver). */
@RunWith(RobolectricTestRunner.class)
public class ResyncFailedTest {

    private static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/server/data"));

    private StandInServer server;

    /** The server stand-in over a copy of its data in which the product download answers has_error. */
    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        Path copy = Files.createTempDirectory("standin").resolve("data");
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(DATA.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        Files.copy(DATA.resolveSibling("standin.p12"), copy.resolveSibling("standin.p12"));
        for (String file : new String[]{"download_w_out_principals_v2.json", "download_w_principals_v2.json"}) {
            Files.writeString(copy.resolve("responses/api/DownloadProduct").resolve(file),
                    "{\"has_error\": true, \"message\": \"Products are locked.\"}");
        }
        Path out = Paths.get(System.getProperty("standin.out", "target/standin-received")).toAbsolutePath();
        Files.createDirectories(out);
        server = new StandInServer(copy, Files.createTempDirectory(out, "run"));
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                server.start(443);
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(250);
            }
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AlertDialog resultDialog() throws InterruptedException {
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_failed_sync_list) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> listed(AlertDialog dialog) {
        ViewGroup list = dialog.findViewById(R.id.layout_failed_sync_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void resyncFromTheResultDialogRunsOnlyTheFailedItemsAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_sync);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();
        AlertDialog first = resultDialog();
        List<String> failed = listed(first);
        assertTrue(failed.contains("PRODUCTS"));
        assertEquals(main.getString(R.string.sync_failed_items), ((TextView) first.findViewById(R.id.text_failed_sync_header)).getText().toString());

        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the connection speed check comes first, then the resync starts
        settle(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        StartedServices.run();
        AlertDialog second = resultDialog();
        assertTrue(second != first);

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        List<String> rerun = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT f.name FROM sync_function_logs f JOIN sync_logs s"
                + " ON s.auto_generated_id = f.sync_log_auto_generated_id WHERE s.sync_type = 2", null)) {
            while (c.moveToNext()) rerun.add(c.getString(0));
        }
        // only the failed items ran again, followed as every run by the upload of the sync logs
        List<String> expected = new ArrayList<>(failed);
        expected.add("SYNC_LOGS_UPLOAD");
        assertEquals(expected, rerun);
        assertEquals(1, main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("failed_sync_count", 0));
    }
}
