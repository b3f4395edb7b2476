package com.renbedor.android.attendance_tracker;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.widgets.BarcodeScannerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned attendance barcode is checked by the server and the verification is kept; a full sync follows. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTrackerMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void scannedBarcodeIsVerifiedAndRecorded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment attendance = SignedInDevice.open(main, "Attendance Tracker");
        assertTrue(attendance instanceof AttendanceTrackerMain);
        TextView verifiedBy = attendance.getView().findViewById(R.id.verified_by_result);
        settle(() -> verifiedBy.getText().length() > 0);
        assertEquals("No record", verifiedBy.getText().toString());

        attendance.getView().findViewById(R.id.button_barcode_scan).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("barcode_result", "ATT-GATE-01"));
        // the server accepted the scan: the app keeps the verification and starts a full sync
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);

        String sent = server.received("UploadUserAttendanceBarcodes/checker2").get(0);
        assertTrue(sent.contains("ATT-GATE-01"));
        assertTrue(sent.contains("agent01"));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT verified_by, time_stamp, action FROM attendance_tracker", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Main Office Gate", c.getString(0));
            assertTrue(c.getString(1), c.getString(1).startsWith(java.time.LocalDate.now() + " "));   // the server's time of the scan
            assertEquals("TIME IN", c.getString(2));
        }
    }
}
